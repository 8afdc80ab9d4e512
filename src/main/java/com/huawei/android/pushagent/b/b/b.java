/*
 * Calls f.a with the outer a's d and b(), substitutes a new e built from d when that returns null,
 * and hands the result to a.a only when its V() check passes.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

// Background thread that queries TRS data and passes a valid result back to its owner.
class b extends Thread {
    final a a_4;

    b(a outer, String name) {
        super(name);
        a_4 = outer;
    }

    @Override
    public void run() {
        try {
            e trsInfo = f.a(a_4.d, a_4.b());
            if (trsInfo == null) {
                trsInfo = new e(a_4.d);
            }
            if (trsInfo.V()) {
                a.a(a_4, trsInfo);
            } else {
                com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + a_4.a());
            }
        } catch (Exception ex) {
            // Exceptions are logged, not rethrown, so the thread just ends.
            com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", ex.toString(), ex);
        }
    }
}
