package com.dalvotra.portal.moblieInfo;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device's CPU, memory and version figures from /proc, /sys and the platform, for the
 * device report of the splash screen. A figure that can't be read is "0" (numbers) or "" (text).
 */
public class CpuManager {

    private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

    /** The highest CPU frequency in kHz. */
    public static String getMaxCpuFreq() {
        return readNumber(CPU_FREQ_DIR + "cpuinfo_max_freq");
    }

    /** The lowest CPU frequency in kHz. */
    public static String getMinCpuFreq() {
        return readNumber(CPU_FREQ_DIR + "cpuinfo_min_freq");
    }

    /** The current CPU frequency in kHz. */
    public static String getCurCpuFreq() {
        return readNumber(CPU_FREQ_DIR + "scaling_cur_freq");
    }

    /** The CPU's name: the "Hardware" line of /proc/cpuinfo, else its "model name" line. */
    public static String getCpuName() {
        String hardware = readField("/proc/cpuinfo", "Hardware");
        return hardware.length() > 0 ? hardware : readField("/proc/cpuinfo", "model name");
    }

    /** The total memory in kB, from the MemTotal line of /proc/meminfo. */
    public static String getTotalMemory() {
        String total = readField("/proc/meminfo", "MemTotal").replaceAll("[^0-9]", "");
        return total.length() > 0 ? total : "0";
    }

    /** The total and the available bytes of the internal storage. */
    public static long[] getRomMemroy() {
        long[] rom = new long[2];
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            rom[0] = stat.getBlockCountLong() * stat.getBlockSizeLong();
            rom[1] = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return rom;
    }

    /**
     * The kernel version, the Android release, the device model and the build's display id.
     */
    public static String[] getVersion() {
        String[] version = {"", Build.VERSION.RELEASE, Build.MODEL, Build.DISPLAY};
        String line = readLine("/proc/version");
        if (line != null) {
            String[] words = line.split("\\s+");
            if (words.length > 2) {
                version[0] = words[2];
            }
        }
        return version;
    }

    private static String readNumber(String path) {
        String line = readLine(path);
        return line != null && line.trim().matches("\\d+") ? line.trim() : "0";
    }

    private static String readField(String path, String name) {
        if (!new File(path).canRead()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(name)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        return "";
    }

    private static String readLine(String path) {
        if (!new File(path).canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
