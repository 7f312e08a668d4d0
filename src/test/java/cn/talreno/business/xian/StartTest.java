/*
 * Covers startup and server wiring: the launcher screen, switching servers through
 * ChooseServerActivity, parsing of the API version, and OSS calls made through the app's helpers.
 * chooseServer drives the screen with the test server's base URL, or with a port where nothing
 * listens, and returns the result text once the request has finished. The OSS tests first point
 * the app at the server with pointAppAt from AppTestBase, then either ask for a token or upload a
 * file and read it back by its key.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.view.Activity.ChooseServerActivity;
import cn.talreno.business.xian.view.Activity.FullscreenActivity;
import cn.talreno.business.xian.view.Activity.LoginActivity;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TESealNetwork;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher, the URL table from the chosen server, and OSS through the app. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherLeadsToLogin() {
        // The splash starts the login screen during setup and finishes itself.
        FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Fills both server URLs from one base, saves, and waits until the result text no longer shows
     * the in-progress prefix, so the returned text is the final success or failure message.
     */
    private String chooseServer(String itsmBase) {
        ChooseServerActivity activity = Robolectric.buildActivity(ChooseServerActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_itsm)).setText(itsmBase + "/tgmonitor/rest/app!getAPIInfo");
        ((EditText) activity.findViewById(R.id.et_interface_version)).setText(itsmBase + "/tgmonitor/version/getInterfaceVersion");
        ((Button) activity.findViewById(R.id.bt_save_server)).performClick();
        TextView result = activity.findViewById(R.id.tv_server_result);
        waitFor("server result", () -> !result.getText().toString().startsWith("正在"));
        return result.getText().toString();
    }

    @Test
    public void chooseServerFetchesTheUrlTable() {
        String shown = chooseServer(base());
        assertTrue(shown, shown.contains("已切换"));
        // Switching the server updates the network layer's port, its URL table, and the OSS host,
        // all derived from the same server.
        assertEquals(server.getPort(), NetApplication.getInstance().getHostPort());
        assertTrue(NetApplication.getInstance().getAllUrlInfo().urlLogin.startsWith(base()));
        assertEquals("127.0.0.1:" + server.getPort(), SignApplication.getInstance().getOssHost());
    }

    @Test
    public void chooseServerWhereNothingListensReportsTheError() {
        // Port 1 refuses connections, so the screen must report the failure.
        String shown = chooseServer("http://127.0.0.1:1");
        assertTrue(shown, shown.contains("失败"));
    }

    @Test
    public void apiVersionThatIsNotANumberReadsAsUnknown() {
        AppInfoBean info = new AppInfoBean();
        // A version that is not a number must parse to -1.
        info.setApiVersion("null", "project", base());
        assertEquals(-1, info.getApiVersionBean().apiVersion);
    }

    @Test
    public void ossTokenTheServerRefusesIsNotUsed() {
        pointAppAt(base());
        // The server refuses this token request, so no token is returned.
        assertEquals("", TESealNetwork.getOSSTokenSync(""));
    }

    @Test
    public void ossUploadThenDownloadGivesTheSameBytes() throws Exception {
        pointAppAt(base());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seal.png");
        byte[] bytes = {1, 2, 3, 4, 5, 42};
        Files.write(file.toPath(), bytes);
        // The callback may run on another thread, so the key is passed back through an
        // AtomicReference.
        AtomicReference<String> key = new AtomicReference<>();
        SignApplication.ossDoUploadFile("seal", file.getPath(), new SaveCallback() {
            public void onSuccess(String objectKey) { key.set(objectKey); }
            public void onProgress(String objectKey, int byteCount, int totalSize) { }
            // A failure is stored too, so the wait ends and the assertion message shows the error.
            public void onFailure(String objectKey, OSSException e) { key.set("failed: " + e); }
        });
        waitFor("upload", () -> key.get() != null);
        // Downloading by the returned key must give back exactly the bytes written.
        assertArrayEquals(key.get(), bytes, SignApplication.ossDownOSSData(key.get()));
    }
}
