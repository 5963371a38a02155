/*
 * Drives the ranking and radio screens from MainActivity. Each test clicks a MainActivity button,
 * starts the activity from the intent that click recorded, and waits for the loading layout to be
 * gone before it reads the list's cells. The ratings test edits the served data first, then checks
 * the week label, the descending order and a drag reorder. The radio test checks one on-air row
 * per channel.
 */
package com.brisatec.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankRadioTest extends Harness {

    @Test
    public void weeklyRatingsMergeThreePagesSortedHighToLowAndReorder() throws Exception {
        // A row without a rating, between two rated ones, is left out.
        List<String> ratings = Files.readAllLines(data.resolve("ratings.txt"));
        // Index 1 puts this two-cell row (category and title, with no broadcast or rating) after
        // the first rated row, so the server renders a short row inside the table.
        ratings.add(1, "지상파\t광고");
        write("ratings.txt", ratings.toArray(new String[0]));
        MainActivity main = launch();
        main.iBtnRank.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        waitFor(() -> rank.llLoadingLayout.getVisibility() == View.GONE);

        // This is the same week the server's ratings page uses. On Wednesday 2026-12-16 the
        // previous-or-same Monday is 12-14, and one week back is 12-07, so the label reads
        // 2026.12.07 ~ 2026.12.13.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        assertEquals("주간 시청률 " + monday.format(format) + " ~ " + monday.plusDays(6).format(format), rank.txvTime.getText().toString());
        RecyclerView list = rank.mRecyclerView;
        assertEquals("18.2%|15.6%|12.9%|9.8%|8.1%|7.7%|6.4%|5.3%|3.2%|1.1%", column(list, R.id.txv_rating));
        assertTrue(column(list, R.id.txv_title).startsWith("일일 드라마|주말 연속극|미스터트롯|뉴스데스크|"));
        assertEquals("1|2|3|4|5|6|7|8|9|10", column(list, R.id.txv_number));

        // Moving row 0 onto row 1 through the helper's callback swaps the first two entries of
        // makeData.
        touchCallback(rank.mItemTouchHelper).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("주말 연속극", rank.makeData.get(0).getTitle());
        assertEquals("일일 드라마", rank.makeData.get(1).getTitle());
    }

    @Test
    public void radioShowsEachChannelsProgramOnAirAndItsStart() {
        MainActivity main = launch();
        main.iBtnRadio.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, intent).setup().get();
        waitFor(() -> radio.llLoadingLayout.getVisibility() == View.GONE);

        RecyclerView list = radio.mRecyclerView;
        assertEquals("KBS 1라디오|MBC 표준FM|SBS 파워FM|CBS 음악FM", column(list, R.id.txv_broadcast));
        assertEquals("정오 뉴스|오전 음악|두시 전 탈출|아침 클래식", column(list, R.id.txv_title));
        assertEquals("12:00 ~|11:00 ~|12:00 ~|06:00 ~", column(list, R.id.txv_time));
    }
}
