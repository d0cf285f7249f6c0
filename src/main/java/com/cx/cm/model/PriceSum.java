/*
 * Labeled price and tax with total = price + tax computed once at construction, e.g. 10.00 and
 * 1.30 give 11.30.
 */
package com.cx.cm.model;

import java.math.BigDecimal;

public class PriceSum {

    public BigDecimal total;
    public BigDecimal tax;
    public BigDecimal price;
    public String label;

    public PriceSum(String label, BigDecimal price, BigDecimal tax) {
        this.label = label;
        this.price = price;
        this.tax = tax;
        this.total = price.add(tax);
    }
}
