package com.garritia.vifi.tmpacct;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.http.HttpUtil;
import org.junit.Test;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicReference;

public class DebugAcctTest extends AppTest {
    @Test
    public void dbg() throws Exception {
        try (PrintWriter out = new PrintWriter("/tmp/acct-debug.txt")) {
            String direct = HttpUtil.httpPostData("https://api.transit-wifi.example/um/antelop/user/vcode", "{}", false, "", "login");
            out.println("direct: " + direct);
            AtomicReference<String> r = new AtomicReference<>();
            new UserManager().requestVCode("13900000001", r::set);
            try { waitFor("x", () -> r.get() != null); } catch (Throwable t) { out.println("timeout"); }
            out.println("reply: " + r.get());
            out.println("log: " + server.log);
            java.lang.reflect.Method m = UserManager.class.getDeclaredMethod("getVCodeBody", String.class);
            m.setAccessible(true);
            out.println("body: " + m.invoke(new UserManager(), "13900000001"));
            out.println("secret: " + com.garritia.vifi.ViFiApplication.getContext().getString(com.garritia.vifi.R.string.register_secret));
        }
    }
}
