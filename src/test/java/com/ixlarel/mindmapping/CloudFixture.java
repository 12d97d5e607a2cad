package com.ixlarel.mindmapping;

import android.app.Activity;
import android.os.Looper;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.Global;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.util.UploadWorkUtil;
import com.ixlarel.mindmapping.web.request.CheckedCodeRequest;
import com.ixlarel.mindmapping.web.request.DataRecycleRequest;
import com.ixlarel.mindmapping.web.request.GetCodeRequest;
import com.ixlarel.mindmapping.web.request.RegisteredRequest;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in on 127.0.0.1 with the app's server setting pointed at it, an account signed
 * up through the Api and projects uploaded through the app's own UploadWorkUtil.
 */
public class CloudFixture {

    public final List<String> log = new CopyOnWriteArrayList<>();
    public CloudServer server;
    private String setting;

    public void start(String edition, File apk, String qqKey) throws Exception {
        // Port 0 takes any free port, and getPort() reports the one chosen.
        server = new CloudServer(0, edition, apk, qqKey, log::add);
        server.start();
        // The old value is kept so that stop() restores it, or clears it if it was unset.
        setting = System.getProperty(Global.SERVER_PROPERTY);
        System.setProperty(Global.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    public void stop() throws Exception {
        if (setting == null) {
            System.clearProperty(Global.SERVER_PROPERTY);
        } else {
            System.setProperty(Global.SERVER_PROPERTY, setting);
        }
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the e-mail with the code the server "mailed" and stores the token as a login does.
     */
    public String signUp(String email) {
        Api api = RetrofitUtils.getSingleton().create(Api.class);
        // Type "1" asks for a registration code.
        api.getCode(RetrofitUtils.getRequestBody(new GetCodeRequest(email, "1"))).blockingFirst();
        String code = null;
        // The last matching line wins, so the newest code is used if one was requested more than
        // once.
        for (String line : log) {
            // quote() makes the e-mail's dots and other special characters match literally.
            Matcher m = Pattern.compile("getCode " + Pattern.quote(email) + ": (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        // If no code was logged, code is still null and is sent that way.
        String tmpToken = api.checkedCode(RetrofitUtils.getRequestBody(new CheckedCodeRequest(email, code))).blockingFirst().getTmpToken();
        // Every account made here gets the same fixed password.
        String token = api.registered(RetrofitUtils.getRequestBody(new RegisteredRequest(email, tmpToken, "secret1"))).blockingFirst().getToken();
        // commit() writes synchronously, so the token can be read right away.
        App.getSharedApplication().getSharedPreferences("user", 0).edit()
                .putString("token", token).putString("email", email).commit();
        return token;
    }

    /**
     * A local project: its root folder holding one folder, which holds one map with a root node.
     */
    public static WorkspaceModel project(String name) {
        WorkspaceModel work = LocalData.project(name);
        MapModel folder = LocalData.folder(work, work.getRootFileIdentifier(), "Folder");
        LocalData.map(work, folder.getIdentifier(), "Plan", "Plan");
        return work;
    }

    /**
     * Moves an uploaded project to the cloud recycle bin through the Api, as the cloud tab does.
     */
    public static void recycle(WorkspaceModel work) {
        DataRecycleRequest request = new DataRecycleRequest();
        // This sends an empty token when none is stored.
        request.setToken(App.getSharedApplication().getSharedPreferences("user", 0).getString("token", ""));
        request.getTworkspaces().add(work.getIdentifier());
        String token = RetrofitUtils.getSingleton().create(Api.class).dataRecycle(RetrofitUtils.getRequestBody(request)).blockingFirst().getToken();
        // The reply's token replaces the stored one, as after any cloud request.
        App.getSharedApplication().getSharedPreferences("user", 0).edit().putString("token", token).commit();
    }

    /**
     * Uploads the project as CloudFragment's upload button does.
     */
    public void upload(Activity activity, WorkspaceModel work) {
        new UploadWorkUtil(activity, work).upLoad();
        // Several rounds of idle() let work posted after an earlier round, such as later upload
        // steps, run too.
        for (int i = 0; i < 5; i++) {
            idle();
        }
        // The server logs "upload by" only when it received an upload.
        if (log.stream().noneMatch(line -> line.startsWith("upload by"))) {
            throw new AssertionError("not uploaded: " + log);
        }
    }
}
