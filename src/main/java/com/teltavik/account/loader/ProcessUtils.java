package com.teltavik.account.loader;

import com.teltavik.account.log.Log2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessUtils {
    public static final Pattern PS_PATTERN = Pattern.compile("\\s+ps$");
    public static final Pattern SH_PATTERN = Pattern.compile("\\s+/system/bin/sh$");
    public static final Pattern DEXOPT_PATTERN = Pattern.compile("\\s+dexopt$");
    public static final Pattern PID_PATTERN = Pattern.compile("\\s(\\d+?)\\s");

    public static int findNewestPid(HashSet preSet, HashSet postSet) {
        int maxPid = -1;
        Iterator i = postSet.iterator();
        while (i.hasNext()) {
            Integer pid = (Integer) i.next();
            if (!preSet.contains(pid)) {
                maxPid = maxPid < pid.intValue() ? pid.intValue() : maxPid;
            }
        }
        return maxPid;
    }

    // Returns the first number of a ps line when the second one (the parent pid) equals the given pid.
    public static String extractParentPid(String line, String pid) {
        String pids[] = new String[2];
        Matcher m = PID_PATTERN.matcher(line);
        int start = 0;
        for (int i = 0; i < 2; i = i + 1) {
            if (!m.find(start)) {
                Log2.logWarn(String.format("match NOT found i(%d), line(%s)", i, line));
                return null;
            }
            pids[i] = m.group(1);
            start = m.start() + 1;
        }
        if (pids[0].equals(pid) || !pids[1].equals(pid)) {
            return null;
        }
        return pids[0];
    }

    public static HashSet listRelatedPids() {
        int pid = android.os.Process.myPid();
        String ppidStr = String.valueOf(pid);
        Log2.logDebug(String.format("mypid(%d)", Integer.valueOf(pid)));
        HashSet pidSet = new HashSet();
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"/system/bin/sh", "-c", "ps"});
            InputStream is = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = br.readLine();
            while (line != null) {
                if (line.contains(ppidStr)) {
                    String subPid = extractParentPid(line, ppidStr);
                    if (subPid != null) {
                        int spid;
                        try {
                            spid = Integer.parseInt(subPid);
                        } catch (NumberFormatException e) {
                            line = br.readLine();
                            continue;
                        }
                        pidSet.add(Integer.valueOf(spid));
                        Log2.logDebug(String.format("ps.rst: subpid(%s), line(%s)", subPid, line));
                    }
                }
                line = br.readLine();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return pidSet;
    }
}
