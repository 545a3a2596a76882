package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.atomic.AtomicReference;

import app.golf.AppUtil;
import app.golf.RequestTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BackendTest extends AppTest {

    @Test
    public void dataVersionsComeFromTheDataAndRiseOnAWrite() {
        AtomicReference<String> got = new AtomicReference<>();
        RequestTask task = new RequestTask(RuntimeEnvironment.getApplication(), "http://api.example/league/sql_data_version_update.php");
        task.setListener(new RequestTask.ResultCallback() {
            @Override public void onSuccess(String result) { got.set(result); }
            @Override public void onFailure(String result) { got.set("failed"); }
        });
        task.execute();
        idleUntil(() -> got.get() != null);
        String[] before = got.get().split(",");
        assertEquals(8, before.length);

        backend.changed("sponsors");
        got.set(null);
        AppUtil.addRequest(RuntimeEnvironment.getApplication(), new StringRequest(Request.Method.POST,
                "https://league.example/app/sql_data_version_update.php", got::set, error -> got.set("error " + error)));
        idleUntil(() -> got.get() != null);
        String[] after = got.get().split(",");
        assertEquals(Integer.parseInt(before[4]) + 1, Integer.parseInt(after[4]));
        assertEquals(before[2], after[2]);
    }
}
