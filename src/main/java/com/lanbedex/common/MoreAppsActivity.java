/*
 * Shows a screen of store-link buttons and lets the user fetch a code from a server for this
 * install. onCreate hides any button whose tag equals this app's own store URL and creates a
 * main-thread Handler. The fetch button disables itself and starts netThread on a new thread.
 * netThread requests the code using the stored per-install UUID, and on HTTP 200
 * showResponseResult parses the JSON and shows it in a dialog on that worker thread. Both paths
 * end by posting a message to the Handler, which re-enables button2 on the main thread.
 */
package com.lanbedex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.common.helper.ActivityHelper;
import com.lanbedex.common.helper.ApplicationHelper;
import com.lanbedex.mani.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        // Hide the link that points to this app's own store page
        LinearLayout linearLayout=findViewById(R.id.linearLayout);
        // Each child's tag is compared with the store URL built from the package name, e.g.
        // package com.example.app yields ...details?id=com.example.app; only an exact string match
        // is hidden.
        for (int k=0;k<linearLayout.getChildCount();k++)
        {
            View button=linearLayout.getChildAt(k);
            ApplicationHelper.logWarning(button.getTag().toString());
            if ((ApplicationHelper.getGooglePlayStoreUrl().equals(button.getTag()))) {
                ApplicationHelper.logWarning(button.getTag().toString());
                button.setVisibility(View.GONE);
            }

        }
        // Created here on the main thread, so handleMessage runs there; netThread reads this field
        // only after a click, which comes after onCreate has assigned it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String str = (String) msg.obj;
                // Only the text "setButton2Enable" acts; any other string falls through to the
                // empty default.
                switch (str) {
                    case "setButton2Enable":
                        try {
                            findViewById(R.id.button2).setEnabled(true);
                        } catch (Exception ex) {
                            ApplicationHelper.logError(ex.toString()+ "\r\n" + ex.getMessage());
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void onGetRedeemCodeButtonClick(View view) {
        // Stays disabled until a finally block posts setButton2Enable, so a second tap cannot
        // start a parallel request.
        view.setEnabled(false);
        Thread thread = new Thread(netThread);
        thread.start();
    }

    private Runnable netThread = new Runnable() {
        @Override
        public void run() {
            // Falls back to a fixed server base when the ServerUrl preference is missing; the path
            // ends with the UUID that getUUID creates and stores on first use.
            String url = ApplicationHelper.getSharedPreferences().getString("ServerUrl", "http://203.0.113.10:10118") +
                    "/api/BuddhismLotusProCode/" + ApplicationHelper.getUUID();
            HttpGet myHttpGet = new HttpGet(url);
            myHttpGet.setHeader("Accept", "application/json");
            HttpClient myHttpClient = new DefaultHttpClient();
            try {
                HttpResponse response = myHttpClient.execute(myHttpGet);
                if (response != null) {
                    int code = response.getStatusLine().getStatusCode();

                    // Any status other than 200 shows nothing; the finally block still re-enables
                    // the button.
                    if (code == HttpStatus.SC_OK) {
                        showResponseResult(response);
                    }
                } else {
                    ActivityHelper.showToast("response null");
                }
            } catch (IOException e) {
                ActivityHelper.showToast(getString(R.string.networkError));
                ApplicationHelper.logError(e.toString()+ "\r\n" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                ActivityHelper.showToast(getString(R.string.networkError));
                ApplicationHelper.logError(e.toString()+ "\r\n" + e.getMessage());
                e.printStackTrace();
            } finally {
                // Runs on every outcome, including after showResponseResult returns, which only
                // happens once its dialog has been dismissed.
                Message message = Message.obtain();
                message.obj = "setButton2Enable";
                handler.sendMessage(message);     //利用handler刷新界面
            }
        }
    };
    private Handler handler;

    private void showResponseResult(HttpResponse response) {
        if (response == null) {
            return;
        }
        HttpEntity httpEntity = response.getEntity();
        try {
            InputStream inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            inputStream));
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            // Expects a JSON array of objects and joins their m_Item1 strings with no separator,
            // e.g. [{"m_Item1":"AB"},{"m_Item1":"CD"}] gives "ABCD"; a missing key or a body that
            // is not an array throws into the catch below.
            JSONArray myJsons = new JSONArray(sb.toString());
            String result = "";
            for (int i = 0, len = myJsons.length(); i < len; i++) {
                JSONObject myJson = myJsons.getJSONObject(i);
                result += myJson.getString("m_Item1");
            }
            // The worker thread has no Looper; preparing one lets the dialog be built and shown
            // from it, and Looper.loop below blocks this thread until the dismiss listener quits
            // the loop.
            Looper.prepare();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            TextView tv = new TextView(this);
            tv.setText(result);
            tv.setTextIsSelectable(true);
            tv.setPadding(16, 16, 16, 16);

            alertDialogBuilder.setTitle(this.getString(R.string.message)).setView(tv).
                    setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Looper.myLooper().quit();   // 对话框关闭后结束消息循环
                        }
                    });
            Looper.loop();

        } catch (Exception e) {
            ActivityHelper.showToast(getString(R.string.networkError));
            ApplicationHelper.logError(e.toString());
            e.printStackTrace();
        } finally {
            Message message = Message.obtain();
            message.obj = "setButton2Enable";
            handler.sendMessage(message);     //利用handler刷新界面
        }
    }

    /**
     * The button's tag holds the URL to open; failures such as no app being able to view it are
     * only printed.
     */
    public void onImageButtonClick(View view) {
        String url = (String) view.getTag();
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
