/*
 * Reads process details from the /proc filesystem: the list of numeric process ids, and for each
 * process its stat line, command line and oom_adj value. File-not-found and I/O errors are logged
 * and turned into null or a default value rather than thrown, and parseIntSafe maps any
 * unparseable text to -1. Names taken from the stat file keep their parentheses, which is why
 * isSystemServer compares against "(system_server)" while isZygote compares a bare name of the
 * kind readCmdline returns.
 */
package com.htc.securitycenter.process;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessInfoHelper {
    private static final String logTag = ProcessInfoHelper.class.getSimpleName();
    
    public static ProcessStat readProcessStat(int pid) {
        ProcessStat ret = new ProcessStat();
        try {
            FileReader reader = new FileReader("/proc/" + pid + "/stat");
            BufferedReader buffReader = new BufferedReader(reader);
            String line = buffReader.readLine();
            
            int nameStartIdx = line.indexOf("(");
            int nameEndIdx = line.indexOf(")");
            
            // The name includes both parentheses, e.g. "(system_server)".
            String name = line.substring(nameStartIdx, nameEndIdx + 1);
            ret.setName(name);
            
            String afterName = line.substring(nameEndIdx + 1);

            // The text after the name begins with a space, so splitting leaves an empty first
            // field. For "... (init) S 0 ..." the fields are "", "S", "0", which makes fields[2]
            // the parent pid.
            String[] fields = afterName.split(" ");
            
            ret.setPid(pid);
            ret.setParentPid(parseIntSafe(fields[2]));
            
            buffReader.close();
            reader.close();
        } catch (FileNotFoundException ex) {
            Log.e(logTag, ex.getMessage(), ex);
            ret = null;
        } catch (IOException ex) {
            Log.e(logTag, ex.getMessage(), ex);
            ret = null;
        }
        
        return ret;
    }
    
    public static List<Integer> listProcessIds() {
        List<Integer> procIdList = new ArrayList<Integer>();
        
        File procDir = new File("/proc/");
        File[] filesInProc = procDir.listFiles();
        for (File fileItem : filesInProc) {
            // Only numeric entries of /proc are process directories; other entries parse to -1,
            // are logged by parseIntSafe and are skipped.
            int nId = parseIntSafe(fileItem.getName());
            if (nId > 0) {
                procIdList.add(nId);
            }
        }
        
        return procIdList;
    }
    
    public static boolean isZygote(String processName) {
        return "zygote".equalsIgnoreCase(processName);
    }
    
    public static boolean isSystemServer(String processName) {
        return "(system_server)".equalsIgnoreCase(processName);
    }
    
    public static String readCmdline(int pid) {
        String cmdline = null;
        try {
            FileReader reader = new FileReader("/proc/" + pid + "/cmdline");
            BufferedReader buffReader = new BufferedReader(reader);
            
            cmdline = buffReader.readLine();
            if (cmdline != null) {
                // The command line separates arguments with NUL bytes, so keeping the text before
                // the first one leaves only the first argument, the process name.
                int nSubIdx = cmdline.indexOf("\0");
                if (nSubIdx >= 0) {
                    cmdline = cmdline.substring(0, nSubIdx);
                }
            }
            
            buffReader.close();
            reader.close();
        } catch (FileNotFoundException ex) {
            Log.e(logTag, ex.getMessage(), ex);
            cmdline = null;
        } catch (IOException ex) {
            Log.e(logTag, ex.getMessage(), ex);
            cmdline = null;
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage(), ex);
            cmdline = null;
        }
        
        return cmdline;
    }
    
    public static int readOomAdj(int pid) {
        // 99 is returned unchanged when the file is missing, empty or not numeric.
        int nRet = 99;
        try {
            FileReader reader = new FileReader("/proc/" + pid + "/oom_adj");
            BufferedReader buffReader = new BufferedReader(reader);
            
            String adj = buffReader.readLine();
            // Only the first space-separated token is parsed.
            String[] fields = adj.split(" ");
            
            if (fields.length > 0) {
                nRet = Integer.parseInt(fields[0]);
            }
            
            buffReader.close();
            reader.close();
        } catch (FileNotFoundException ex) {
            Log.e(logTag, ex.getMessage(), ex);
        } catch (IOException ex) {
            Log.e(logTag, ex.getMessage(), ex);
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage(), ex);
        }        
        
        return nRet;
    }
    
    private static int parseIntSafe(String value) {
        // -1 is the failure value; listProcessIds keeps only results above zero.
        int retInt = -1;
        try {
            retInt = Integer.parseInt(value);
        } catch (Exception ex) {
            Log.e(logTag, "covert string fail:" + value);
            Log.e(logTag, ex.getMessage(), ex);
        }
        
        return retInt;
    }
}
