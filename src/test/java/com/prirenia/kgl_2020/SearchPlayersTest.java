package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class SearchPlayersTest extends AppTest {

    @Test
    public void searchFindsPlayersOfEveryTeamAndOpensOne() throws Exception {
        Activity teams = openFromHome("Owners and Teams");
        teams.findViewById(R.id.edt_search).performClick();
        Activity search = next(teams);
        idleUntil(() -> text(search).contains("Tarun Bajaj"));

        EditText box = search.findViewById(R.id.edt_search);
        box.setText("KA");
        idleUntil(() -> !text(search).contains("Tarun Bajaj"));
        assertEquals("KA\nRavi Kapoor\nDEVILS\nGroup A\n8\nKunal Goenka\nGMBK\nGroup A\n12\nPrakash Nair\nGMBK\nGroup A\n16\n"
                + "Karan Malhotra\nAVENGERS\nGroup B\n22\n", text(search));

        row(search.getWindow().getDecorView(), "Karan Malhotra").performClick();
        Activity karan = next(search);
        idleUntil(() -> text(karan).contains("Current Year"));
        assertTrue(text(karan), text(karan).startsWith("Member Details\nKaran Malhotra\nAVENGERS\n22\n"));

        box.setText("zz");
        idleUntil(() -> search.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertTrue(text(search), text(search).contains("Oops..No result Found !!"));
    }
}
