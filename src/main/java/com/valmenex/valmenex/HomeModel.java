/*
 * A plain holder for two card labels and a first_load_cards string, all set once in the
 * constructor.
 */
package com.valmenex.valmenex;

public class HomeModel {
    public String cv_label1;
    public String cv_label2;
    public String first_load_cards;

    public HomeModel(String cv_label1, String cv_label2, String first_load_cards) {
        this.cv_label1 = cv_label1;
        this.cv_label2 = cv_label2;
        this.first_load_cards = first_load_cards;
    }
}
