/*
 * Lets the user pick from inbox SMS, with a search box that filters by sender address. Loading
 * runs in SmsMessageLoadTask: onCreate starts one run, and searchSms cancels any unfinished run
 * and starts another with a key. loadAllSms reads the inbox into allSms and shownSms, and
 * filterSms builds a narrowed copy of allSms that replaces shownSms.
 */
package com.drasator.trafficbox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cx.cm.trafficbox.data.TrafficSmsParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsMessageSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_msg_list);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        listView = (ListView)findViewById(R.id.listView1);
        searchEdit = (EditText)findViewById(R.id.edit_text_key_word);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        adapter = new SmsMessageAdapter(this);
        loadTask = new SmsMessageLoadTask(this);
        loadTask.execute(new String[] {
            "-1"
        });
    }

    final void loadAllSms()
    {
        // allSms is replaced, but shownSms is appended to, so a second call would list each
        // message twice.
        allSms = TrafficSmsParser.readInboxSms(this);
        for(int i = 0; i < allSms.size(); i++)
            shownSms.add((HashMap)allSms.get(i));

    }

    final void filterSms(String key)
    {
        // An empty key matches every message, because contains("") is always true. Matches keep
        // their inbox order.
        final List filtered = new ArrayList();
        for(int i = 0; i < allSms.size(); i++)
        {
            String number = (String)((HashMap)allSms.get(i)).get("address");
            if(number.contains(key))
                filtered.add((HashMap)allSms.get(i));
        }
        // The shown list is swapped on the UI thread, where the adapter reads it, before the
        // load task's progress 1 notifies the list.
        runOnUiThread(new Runnable() {
            public void run() {
                shownSms = filtered;
            }
        });
    }

    protected void searchSms(String key)
    {
        // Cancelling first keeps an older run from finishing after the newer search has started.
        if(loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
        loadTask = new SmsMessageLoadTask(this);
        loadTask.execute(new String[] {
            "0", key
        });
    }

    ProgressBar progressBar;
    ListView listView;
    List shownSms;
    private EditText searchEdit;
    SmsMessageAdapter adapter;
    private List allSms;
    private SmsMessageLoadTask loadTask;

    public SmsMessageSelectActivity()
    {
        // Both lists start empty, so filtering or display before the first load never meets a null
        // list.
        shownSms = new ArrayList();
        allSms = new ArrayList();
    }
}
