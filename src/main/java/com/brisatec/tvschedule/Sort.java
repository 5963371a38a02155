/*
 * Orders RankItem entries from highest to lowest by parsing getSort as a double, so "9.5" sorts
 * before "3"; a non-numeric value throws NumberFormatException.
 */
package com.brisatec.tvschedule;

import java.util.Comparator;

public class Sort implements Comparator<RankItem> {

    public int compare(RankItem aItem, RankItem bItem) {
            if (Double.parseDouble(aItem.getSort()) < Double.parseDouble(bItem.getSort())) {
                return 1;
            } else if (Double.parseDouble(aItem.getSort()) == Double.parseDouble(bItem.getSort())) {
                return 0;
            } else {
                return -1;
            }
}

}
