/*
 * Writes one log record and starts UpLoadLogService directly. It then checks the upload check
 * request that the test server records: the device id, the log file's byte length, and the
 * upper-case hex MD5 of the file's contents.
 */
package com.garritia.vifi.services;

import static org.junit.Assert.assertEquals;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.logtools.LogTools;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Logs;

/** The log service: asks the log server for leave to upload, signing the log file's size and digest. */
public class UpLoadLogServiceTest extends AppTest {

    @Test
    public void logCheckCarriesTheLogFileSizeAndDigest() throws Exception {
        LogTools.writeData(LogTools.getLogToStr("L1", "R1", "连接VIFI", "成功"));
        File log = ViFiApplication.getApplication().getFileStreamPath(LogTools.FileName);
        // Counting the checks recorded before the start lets the new check be found by index even
        // when earlier tests left entries behind.
        int before = Logs.CHECKS.size();

        Robolectric.buildService(UpLoadLogService.class).create().startCommand(0, 1);

        waitFor("the log check", () -> Logs.CHECKS.size() > before);
        JsonObject check = Logs.CHECKS.get(before);
        assertEquals(ViFiApplication.getApplication().GetMacAddress(), check.get("id").getAsString());
        assertEquals(log.length(), check.get("size").getAsLong());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(log.toPath()));
        // %032X pads the digest to 32 upper-case hex digits, keeping the leading zeros that
        // BigInteger's value would otherwise lose.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), check.get("md5").getAsString());
    }
}
