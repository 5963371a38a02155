/*
 * Checks pure rules without an activity: how CustomView splits a '-;'-separated schedule row into
 * title and time text, Util's HHMM-to-minutes and weekday-name helpers, and Sort's high-to-low
 * rating order.
 */
package com.brisatec.tvschedule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RulesTest {

    @Test
    public void channelRowReadsStartTitleAndOptionalNextProgram() {
        // The row splits on '-;' into start, title, next start and next title, and the time joins
        // them as 'start ~ next next-title'.
        CustomView both = new CustomView(0, new ArrayList<>(Arrays.asList("17:30-;무한도전-;18:00-;최고의요리비결")), "MBC", 1, "지상파", 3, "mbc");
        assertEquals("무한도전", both.getTitle());
        assertEquals("17:30 ~ 18:00 최고의요리비결", both.getTime());

        CustomView alone = new CustomView(0, new ArrayList<>(Arrays.asList("17:30-;무한도전")), "MBC", 1, "지상파", 3, "mbc");
        // When next pieces are missing, the spaces that would separate them stay in place, as here
        // and in untitledNext.
        assertEquals("17:30 ~ ", alone.getTime());

        CustomView untitledNext = new CustomView(0, new ArrayList<>(Arrays.asList("17:30-;무한도전-;18:00-;")), "MBC", 1, "지상파", 3, "mbc");
        assertEquals("17:30 ~ 18:00 ", untitledNext.getTime());
        CustomView untitled = new CustomView(0, new ArrayList<>(Arrays.asList("17:30-;")), "MBC", 1, "지상파", 3, "mbc");
        assertEquals("", untitled.getTitle());
    }

    @Test
    public void utilConvertsHhmmToMinutesAndNamesKoreanWeekdays() {
        // Minutes are hours times 60 plus minutes, so 11*60+20 = 680 and 9*60+5 = 545. A leading
        // zero is accepted.
        assertEquals(680, Util.convertHourToMin("1120"));
        assertEquals(545, Util.convertHourToMin("0905"));
        assertEquals("일", Util.getToolbarWeek("2026-12-13"));
        assertEquals("토", Util.getToolbarWeek("2026-12-12"));
        assertEquals("월", Util.getToolbarWeek("2026-12-14"));
    }

    @Test
    public void sortOrdersRatingsHighToLow() {
        List<RankItem> items = new ArrayList<>();
        for (String rating : new String[]{"9.8", "18.2", "12.9", "9.8", "1.1"}) {
            RankItem item = new RankItem();
            item.setSort(rating);
            items.add(item);
        }
        // Both 9.8 entries are kept, and higher values come first.
        Collections.sort(items, new Sort());
        StringBuilder order = new StringBuilder();
        for (RankItem item : items) {
            order.append(item.getSort()).append(' ');
        }
        assertEquals("18.2 12.9 9.8 9.8 1.1 ", order.toString());
    }
}
