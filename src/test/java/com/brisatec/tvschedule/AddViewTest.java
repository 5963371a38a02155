/*
 * Robolectric tests of AddView's channel list. Picking a category label in its spinner narrows the
 * list, the search box filters within that category, and channels the adapter has dropped stay out
 * as the category or search changes.
 */
package com.brisatec.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddViewTest {

    /**
     * Joins every adapter row's broadcast name with commas so a whole list compares as one string;
     * an empty adapter gives "".
     */
    static String shown(AddView add) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < add.adapter.getCount(); i++) {
            text.append(i == 0 ? "" : ",").append(((IconTextItem) add.adapter.getItem(i)).getBroadcast());
        }
        return text.toString();
    }

    /**
     * Calls the spinner's own listener with the index whose label matches, so filtering runs at
     * once; a label with no match changes nothing.
     */
    static void choose(AddView add, String label) {
        for (int i = 0; i < add.spinnerCategory.getCount(); i++) {
            if (add.spinnerCategory.getItemAtPosition(i).equals(label)) {
                add.spinnerCategory.getOnItemSelectedListener().onItemSelected(add.spinnerCategory, null, i, i);
            }
        }
    }

    @Test
    public void categoryLabelsMapToItemWordsAndSearchFiltersWithinThem() {
        AddView add = Robolectric.buildActivity(AddView.class).setup().get();
        // This is the count before any category is chosen, which the all-channels label must
        // restore at the end.
        int all = add.adapter.getCount();

        choose(add, "스포츠/게임");
        assertTrue(shown(add).startsWith("MBC스포츠 플러스,JTBC3,SBS스포츠,KBS N SPORTS,OGN"));
        // Lower-case "spotv" matches the upper-case names, and only the five inside the sports
        // category remain.
        add.edtAddSearch.setText("spotv");
        assertEquals("SPOTV,SPOTV2,SPOTV PRIME,SPOTV PRIME2,SPOTV PRIME+", shown(add));

        choose(add, "여성/패션");
        assertTrue(shown(add).startsWith("FashionN,GTV,LIFETIME,동아TV,KBS W,육아방송,EDGE TV,"));
        choose(add, "지상파");
        assertEquals("KBS1,KBS2,SBS,EBS1,MBC,EBS2,OBS 경인TV", shown(add));
        choose(add, "전체");
        assertEquals(all, add.adapter.getCount());
    }

    @Test
    public void storedAndRemovedChannelsStayOutOfEveryCategory() {
        AddView add = Robolectric.buildActivity(AddView.class).setup().get();
        int all = add.adapter.getCount();

        choose(add, "스포츠/게임");
        int sports = add.adapter.getCount();
        assertTrue(add.adapter.isExist("SPOTV"));
        // Typing and then clearing the search rebuilds the category list. It returns one row
        // short, with SPOTV gone, once isExist has been asked about SPOTV.
        add.edtAddSearch.setText("s");
        add.edtAddSearch.setText("");
        assertEquals(sports - 1, add.adapter.getCount());
        assertFalse(shown(add).contains(",SPOTV,"));

        // Removing row 0 drops the first sports row, MBC스포츠 플러스. Switching to all channels keeps
        // both exclusions, giving all - 2.
        add.adapter.removeItem(0);
        assertEquals(sports - 2, add.adapter.getCount());
        choose(add, "전체");
        assertEquals(all - 2, add.adapter.getCount());
        assertFalse(shown(add).contains("MBC스포츠 플러스"));

        IconTextView row = new IconTextView(add, null);
        row.setText(0, "KBS1");
        assertEquals("KBS1", row.txtTitle.getText().toString());
    }
}
