package com.ixlarel.mindmapping;

import android.app.Activity;
import android.os.Looper;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.Global;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.util.UploadWorkUtil;
import com.ixlarel.mindmapping.web.request.CheckedCodeRequest;
import com.ixlarel.mindmapping.web.request.DataRecycleRequest;
import com.ixlarel.mindmapping.web.request.GetCodeRequest;
import com.ixlarel.mindmapping.web.request.RegisteredRequest;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in on 127.0.0.1 with the app's server setting pointed at it, background work
 * run at once on the calling thread (results still wait on the main looper), an account signed up
 * through the Api and projects uploaded through the app's own UploadWorkUtil.
 */
public class CloudFixture {

    public final List<String> log = new CopyOnWriteArrayList<>();
    public CloudServer server;
    private String setting;

    public void start(String edition, File apk, String qqKey) throws Exception {
        clicksOn();
        DaoCaches.clear();
        server = new CloudServer(0, edition, apk, qqKey, log::add);
        server.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        setting = System.getProperty(Global.SERVER_PROPERTY);
        System.setProperty(Global.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    public void stop() throws Exception {
        DaoCaches.clear();
        if (setting == null) {
            System.clearProperty(Global.SERVER_PROPERTY);
        } else {
            System.setProperty(Global.SERVER_PROPERTY, setting);
        }
        RxJavaPlugins.reset();
        server.stop();
    }

    /**
     * ButterKnife's click bindings ignore clicks until a runnable posted by the last click has
     * run; a test that ended before its looper ran it would leave every later click ignored.
     */
    public static void clicksOn() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the e-mail with the code the server "mailed" and stores the token as a login does.
     */
    public String signUp(String email) {
        Api api = RetrofitUtils.getSingleton().create(Api.class);
        api.getCode(RetrofitUtils.getRequestBody(new GetCodeRequest(email, "1"))).blockingFirst();
        String code = null;
        for (String line : log) {
            Matcher m = Pattern.compile("getCode " + Pattern.quote(email) + ": (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        String tmpToken = api.checkedCode(RetrofitUtils.getRequestBody(new CheckedCodeRequest(email, code))).blockingFirst().getTmpToken();
        String token = api.registered(RetrofitUtils.getRequestBody(new RegisteredRequest(email, tmpToken, "secret1"))).blockingFirst().getToken();
        App.getSharedApplication().getSharedPreferences("user", 0).edit()
                .putString("token", token).putString("email", email).commit();
        return token;
    }

    /**
     * A local project: its root folder holding one folder, which holds one map with a root node.
     */
    public static WorkspaceModel project(String name) {
        WorkspaceModel work = new WorkspaceModel();
        work.setName(name);
        work.setIdentifier(UUID.randomUUID().toString());
        MapModel root = map(work, null, "root", 0);
        work.setRootFileIdentifier(root.getIdentifier());
        Converter.getSingleton().saveWorkSpace(work);
        MapModel folder = map(work, root.getIdentifier(), "Folder", 0);
        MapModel map = map(work, folder.getIdentifier(), "Plan", 1);
        NodeDModel node = new NodeDModel();
        node.setIdentifier(UUID.randomUUID().toString());
        node.setNodeType(0);
        node.setNodeString("Plan");
        node.setMapIdentifier(map.getIdentifier());
        map.setRootNodeIdentifier(node.getIdentifier());
        Converter.getSingleton().saveMap(map);
        Converter.getSingleton().saveNode(node);
        return work;
    }

    private static MapModel map(WorkspaceModel work, String parent, String name, int type) {
        MapModel map = new MapModel();
        map.setIdentifier(UUID.randomUUID().toString());
        map.setWorkSpaceIdentifier(work.getIdentifier());
        map.setParentIdentifier(parent);
        map.setName(name);
        map.setType(type);
        map.setExpanded(true);
        map.setAddTime(System.currentTimeMillis());
        Converter.getSingleton().saveMap(map);
        return map;
    }

    /**
     * Moves an uploaded project to the cloud recycle bin through the Api, as the cloud tab does.
     */
    public static void recycle(WorkspaceModel work) {
        DataRecycleRequest request = new DataRecycleRequest();
        request.setToken(App.getSharedApplication().getSharedPreferences("user", 0).getString("token", ""));
        request.getTworkspaces().add(work.getIdentifier());
        String token = RetrofitUtils.getSingleton().create(Api.class).dataRecycle(RetrofitUtils.getRequestBody(request)).blockingFirst().getToken();
        App.getSharedApplication().getSharedPreferences("user", 0).edit().putString("token", token).commit();
    }

    /**
     * Uploads the project as CloudFragment's upload button does.
     */
    public void upload(Activity activity, WorkspaceModel work) {
        new UploadWorkUtil(activity, work).upLoad();
        for (int i = 0; i < 5; i++) {
            idle();
        }
        if (log.stream().noneMatch(line -> line.startsWith("upload by"))) {
            throw new AssertionError("not uploaded: " + log);
        }
    }
}
