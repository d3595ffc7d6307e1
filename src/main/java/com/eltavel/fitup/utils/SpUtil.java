/*
 * Keeps the app's settings and remembered device state in Android SharedPreferences, with one
 * static getter and setter per setting and no state held in the class. Many pairs ask UserManager
 * for the account bean first and the visitor bean second. When the chosen bean has a SubUserInfo,
 * its ID goes to SpUtil2.setUserID, and the work passes to the SpUtil2 method of the same name.
 * Without a sub-user, these pairs fall back to a global preference file named for the setting. The
 * other pairs use only the global files, including every method whose name ends in 2 and all
 * notification toggles, and each write made in this class itself uses apply.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;

/**
 * Stateless holder of static accessors. Each call opens its preference file by name, so callers
 * need no setup and the same file and key pairs must match between a getter and its setter.
 */
public class SpUtil {

    /**
     * 隐私政策
     */
    public static boolean getPrivacy(Context context) {
        // Context.getSharedPreferences returns one shared instance per file name within the
        // process, so opening it on every call is cheap. MODE_PRIVATE keeps the file readable only
        // by this app.
        SharedPreferences sp = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not agreed until setPrivacy(context,
        // true) has run.
        return sp.getBoolean("agreePrivacy", false);
    }
    /**
     * Writes the privacy flag to the global file only. It is never routed to a sub-user, so one
     * answer covers every account on the device.
     */
    public static void setPrivacy(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("agreePrivacy", flag);
        // apply updates the in-memory map at once and writes to disk in the background without
        // reporting failure, so a later getPrivacy in the same process sees the new value even
        // before the disk write ends.
        editor.apply();
    }

    /**
     * 是否自动连接手环
     */
    public static boolean getAutoConnect(Context context) {
        // Resolves which store to read. If the account bean uirb exists, only its SubUserInfo is
        // checked. The visitor bean virb is consulted only when uirb is null. For example, a
        // non-null uirb with a null SubUserInfo skips virb entirely and reaches the global file
        // below, even if virb has a sub-user.
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        // The else-if makes the account bean take priority. A visitor sub-user is used only when
        // no account bean is loaded at all.
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                // setUserID is called just before every SpUtil2 delegation in this class, so
                // SpUtil2 receives the current sub-user ID before the per-user read.
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getAutoConnect(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getAutoConnect(context);
            }
        }
        // Reached when no bean is loaded, or when the selected bean has no SubUserInfo. The global
        // "autoConnect" file defaults to false.
        SharedPreferences sp = context.getSharedPreferences("autoConnect", Context.MODE_PRIVATE);
        return sp.getBoolean("autoConnect", false);
    }

    /**
     * Reads only the global "autoConnect" value and ignores any sub-user. When a sub-user exists,
     * it can return something different from getAutoConnect, because setAutoConnect then writes
     * through SpUtil2 instead of here.
     */
    public static boolean getAutoConnect2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("autoConnect", Context.MODE_PRIVATE);
        return sp.getBoolean("autoConnect", false);
    }

    /**
     * Uses the same bean resolution as getAutoConnect, so a value written here is read back by
     * getAutoConnect under the same UserManager state. A value saved for a sub-user never reaches
     * the global file.
     */
    public static void setAutoConnect(Context context, boolean flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setAutoConnect(context, flag);
                // Returning here keeps the global file untouched. Without it, a sub-user's choice
                // would also overwrite the global fallback value.
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setAutoConnect(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("autoConnect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("autoConnect", flag);
        editor.apply();
    }

    /**
     * Per-user unit setting. The name is spelled "Mertric", and SpUtil2 exposes the same spelling,
     * so both sides must keep it when renamed.
     */
    public static boolean getMertricSystem(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getMertricSystem(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getMertricSystem(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("mertricSystem", Context.MODE_PRIVATE);
        // The default comes from the string resource app_default_mertic, parsed as an integer and
        // compared to 1. "1" gives true and "0" gives false. The resource is parsed on every call,
        // even when the key is present, and a non-numeric resource throws NumberFormatException.
        return sp.getBoolean("mertricSystem", Integer.parseInt(context.getString(R.string.app_default_mertic)) == 1);
    }

    /**
     * Mirrors getMertricSystem's store choice. It writes the boolean under "mertricSystem" in the
     * file of the same name only when no sub-user is found.
     */
    public static void setMertricSystem(Context context, boolean flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setMertricSystem(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setMertricSystem(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("mertricSystem", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("mertricSystem", flag);
        editor.apply();
    }

    /**
     * Per-user temperature unit. The file is named "temp", while the key is "tempUnit".
     */
    public static boolean getCelsius(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getCelsius(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getCelsius(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("temp", Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, which differs from most boolean defaults in
        // this class.
        return sp.getBoolean("tempUnit", true);
    }

    /**
     * Writes the same file and key that getCelsius reads, so the two must change together.
     */
    public static void setCelsius(Context context, boolean flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setCelsius(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setCelsius(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("temp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("tempUnit", flag);
        editor.apply();
    }

    /**
     * Returns an int rather than a boolean. In the global fallback, it is stored under the key
     * "isOpen" in the file "female".
     */
    public static int getFemale(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getFemale(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getFemale(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("female", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent.
        return sp.getInt("isOpen", 0);
    }

    /**
     * Stores the int as given, with no range check, so any value a caller passes is read back
     * unchanged by getFemale.
     */
    public static void setFemale(Context context, int flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setFemale(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setFemale(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("female", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("isOpen", flag);
        editor.apply();
    }

    /**
     * Per-user flag in its own file, "femaleBandNotify", separate from the "female" int above.
     */
    public static boolean getBandFemaleNotify(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getBandFemaleNotify(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getBandFemaleNotify(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("femaleBandNotify", Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored.
        return sp.getBoolean("femaleBandNotify", true);
    }

    /**
     * Uses the same dispatch as the getter. A sub-user write goes only through SpUtil2.
     */
    public static void setBandFemaleNotify(Context context, boolean flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setBandFemaleNotify(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setBandFemaleNotify(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("femaleBandNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("femaleBandNotify", flag);
        editor.apply();
    }

    /**
     * Per-user counter, stored in the global fallback under "careNum", while the method name says
     * "Cared".
     */
    public static int getCaredNum(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getCaredNum(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getCaredNum(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("careNum", Context.MODE_PRIVATE);
        // Defaults to 0 when never written.
        return sp.getInt("careNum", 0);
    }

    /**
     * Stores num as given. Any increment must be done by the caller as a read followed by this
     * write, and that pair is not atomic.
     */
    public static void setCaredNum(Context context, int num) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setCaredNum(context, num);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setCaredNum(context, num);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("careNum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("careNum", num);
        editor.apply();
    }

    /**
     * Per-user counter with the same layout as getCaredNum, held in its own "confirmNum" file.
     */
    public static int getConfirmNum(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getConfirmNum(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getConfirmNum(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("confirmNum", Context.MODE_PRIVATE);
        // Defaults to 0 when never written.
        return sp.getInt("confirmNum", 0);
    }

    /**
     * Same store choice as getConfirmNum. The value is not validated.
     */
    public static void setConfirmNum(Context context, int num) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setConfirmNum(context, num);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setConfirmNum(context, num);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("confirmNum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("confirmNum", num);
        editor.apply();
    }

    /**
     * Per-user device password, kept as a String.
     */
    public static String getDevicePwd(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDevicePwd(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDevicePwd(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("devicePwd", Context.MODE_PRIVATE);
        // Returns "0000" when no password has been saved.
        return sp.getString("pwd", "0000");
    }

    /**
     * Saves the password string as given to the selected store. In the global fallback, a null pwd
     * makes putString remove the key, so getDevicePwd then returns "0000".
     */
    public static void saveDevicePwd(Context context, String pwd) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.saveDevicePwd(context, pwd);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.saveDevicePwd(context, pwd);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("devicePwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pwd", pwd);
        editor.apply();
    }

    /**
     * Global only, never routed to a sub-user. Defaults to the empty string when unset.
     */
    public static String getLastDowloadDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lastDowload", Context.MODE_PRIVATE);
        return sp.getString("lastDate", "");
    }

    /**
     * Stores the date string verbatim. No format is checked, so readers must agree on the format
     * used here.
     */
    public static void setLastDowloadDate(Context context, String date) {
        SharedPreferences sp = context.getSharedPreferences("lastDowload", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastDate", date);
        editor.apply();
    }

    /**
     * Per-user time of the last sync, as a long.
     */
    public static long getLastSync(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getLastSync(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getLastSync(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("LAST_UPDATE_TIME", Context.MODE_PRIVATE);
        // The default is the current time, not 0. A never-set value therefore reads as "now", and
        // any elapsed time computed from it comes out near zero instead of very large.
        return sp.getLong("LAST_UPDATE_TIME", System.currentTimeMillis());
    }

    /**
     * Global-only twin of getLastSync with the same current-time default. It ignores any sub-user.
     */
    public static long getLastSync2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LAST_UPDATE_TIME", Context.MODE_PRIVATE);
        return sp.getLong("LAST_UPDATE_TIME", System.currentTimeMillis());
    }

    /**
     * Same dispatch as getLastSync. In the global fallback, the file and key are both
     * "LAST_UPDATE_TIME".
     */
    public static void setLastSync(Context context, long time) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setLastSync(context, time);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setLastSync(context, time);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("LAST_UPDATE_TIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("LAST_UPDATE_TIME", time);
        editor.apply();
    }

    /**
     * Saves the remembered device's name, MAC and signal value for the resolved sub-user, or
     * otherwise into the global "mac" file. The three values belong together and are read back by
     * getDeviceName, getDeviceMac and getDeviceRssi.
     */
    public static void saveDevice(Context context, String name, String mac, String rssi) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.saveDevice(context, name, mac, rssi);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.saveDevice(context, name, mac, rssi);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name", name);
        editor.putString("mac", mac);
        editor.putString("rssi", rssi);
        // One editor carries all three puts, so a single apply writes them together and readers
        // never see a new MAC with an old name.
        editor.apply();
    }

    /**
     * Per-user MAC read. In the global fallback, it reads the "mac" key of the "mac" file that
     * saveDevice fills.
     */
    public static String getDeviceMac(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDeviceMac(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDeviceMac(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        // Returns the empty string when no device has been saved.
        return sp.getString("mac", "");
    }

    /**
     * Reads only the global "mac" file and ignores any sub-user, so it reflects the last
     * saveDevice done with no sub-user resolved.
     */
    public static String getDeviceMac2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        return sp.getString("mac", "");
    }

    /**
     * Per-user device name, read from the same store saveDevice writes.
     */
    public static String getDeviceName(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDeviceName(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDeviceName(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        // Returns the empty string when nothing is saved.
        return sp.getString("name", "");
    }

    /**
     * Global-only name read, paired with getDeviceMac2.
     */
    public static String getDeviceName2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        return sp.getString("name", "");
    }

    /**
     * The signal value is kept as a String, not a number, so callers must parse it. Unlike the MAC
     * and name, it has no global-only twin.
     */
    public static String getDeviceRssi(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDeviceRssi(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDeviceRssi(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        // Returns the empty string when no device has been saved.
        return sp.getString("rssi", "");
    }

    /**
     * Per-user boolean kept under "dowloadFlag" in the "dowload" file. Both spellings must match
     * the setter exactly.
     */
    public static boolean getDowload(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDowload(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getDowload(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("dowload", Context.MODE_PRIVATE);
        // Defaults to false when unset.
        return sp.getBoolean("dowloadFlag", false);
    }

    /**
     * Writes the flag through the same store choice as getDowload.
     */
    public static void setDowload(Context context, boolean flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setDowload(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setDowload(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("dowload", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("dowloadFlag", flag);
        editor.apply();
    }

    /**
     * Per-user flag, independent of getDowload, stored in its own "sportDowload" file.
     */
    public static boolean getSportDowload(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getSportDowload(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getSportDowload(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("sportDowload", Context.MODE_PRIVATE);
        // Defaults to false when unset.
        return sp.getBoolean("sportDowload", false);
    }

    /**
     * Mirrors getSportDowload's dispatch and key.
     */
    public static void setSportDowload(Context context, boolean flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setSportDowload(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setSportDowload(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("sportDowload", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("sportDowload", flag);
        editor.apply();
    }

    /**
     * Global only. It returns -1 when no id has been stored.
     */
    public static long getUpgradeID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appUpgrade", Context.MODE_PRIVATE);
        return sp.getLong("upgradeID", -1);
    }

    /**
     * Stores the id as given. A stored -1 cannot be told apart from an unset value.
     */
    public static void setUpgradeID(Context context, long id) {
        SharedPreferences sp = context.getSharedPreferences("appUpgrade", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("upgradeID", id);
        editor.apply();
    }

    /**
     * Per-user MAC kept in the "weRunMac" file. It shares the key name "mac" with saveDevice's
     * file but lives in a different file, so the two values never overwrite each other.
     */
    public static String getWeRunMac(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getWeRunMac(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getWeRunMac(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("weRunMac", Context.MODE_PRIVATE);
        // Returns the empty string when nothing is saved.
        return sp.getString("mac", "");
    }

    /**
     * Writes through the same dispatch as getWeRunMac.
     */
    public static void setWeRunMac(Context context, String mac) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setWeRunMac(context, mac);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setWeRunMac(context, mac);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("weRunMac", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mac", mac);
        editor.apply();
    }

    /**
     * Global only. It defaults to true, so the guide reads as due until setShowGuide stores false.
     */
    public static boolean getShowGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("showGuide", Context.MODE_PRIVATE);
        return sp.getBoolean("showGuide", true);
    }

    /**
     * Writes the flag into the global "showGuide" file.
     */
    public static void setShowGuide(Context context, boolean showGuide) {
        SharedPreferences sp = context.getSharedPreferences("showGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showGuide", showGuide);
        editor.apply();
    }

    /**
     * Per-user date string, stored in the global fallback under "bindDate".
     */
    public static String getBindDate(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getBindDate(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getBindDate(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("bindDate", Context.MODE_PRIVATE);
        // Returns the empty string when no date is stored.
        return sp.getString("bindDate", "");
    }

    /**
     * Stores the string verbatim through the same dispatch as getBindDate.
     */
    public static void setBindDate(Context context, String date) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setBindDate(context, date);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setBindDate(context, date);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("bindDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bindDate", date);
        editor.apply();
    }

    /**
     * Global language index. It defaults to 0 when unset.
     */
    public static int getSelectLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("selectLanguage", Context.MODE_PRIVATE);
        return sp.getInt("selectLanguage", 0);
    }

    /**
     * Reads the same file and key as getSelectLanguage, so both always return the same value.
     */
    public static int getSelectLanguage2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("selectLanguage", Context.MODE_PRIVATE);
        return sp.getInt("selectLanguage", 0);
    }

    /**
     * One write serves both language getters above.
     */
    public static void setSelectLanguage(Context context, int lang) {
        SharedPreferences sp = context.getSharedPreferences("selectLanguage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selectLanguage", lang);
        editor.apply();
    }

    /**
     * Global theme index. The default parses the string resource app_default_theme on every call,
     * and a non-numeric resource throws NumberFormatException.
     */
    public static int getSelectTheme(Context context) {
        SharedPreferences sp = context.getSharedPreferences("selectTheme", Context.MODE_PRIVATE);
        return sp.getInt("selectTheme", Integer.parseInt(context.getString(R.string.app_default_theme)));
    }

    public static void setSelectTheme(Context context, int theme) {
        SharedPreferences sp = context.getSharedPreferences("selectTheme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selectTheme", theme);
        editor.apply();
    }

    /**
     * Uses the key "selectTheme" inside the file "selectHome". Because the file differs from
     * getSelectTheme's, the two values stay separate despite the shared key name.
     */
    public static int getSelectHome(Context context) {
        SharedPreferences sp = context.getSharedPreferences("selectHome", Context.MODE_PRIVATE);
        // The default comes from the string resource app_default_home, parsed on every call.
        return sp.getInt("selectTheme", Integer.parseInt(context.getString(R.string.app_default_home)));
    }

    /**
     * The parameter is named theme, but the value lands in the "selectHome" file read by
     * getSelectHome.
     */
    public static void setSelectHome(Context context, int theme) {
        SharedPreferences sp = context.getSharedPreferences("selectHome", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selectTheme", theme);
        editor.apply();
    }

    /**
     * Separate store, "selectHome2" with key "selectTheme2". It shares getSelectHome's resource
     * default, so both return the same value until one of them is written.
     */
    public static int getSelectHome2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("selectHome2", Context.MODE_PRIVATE);
        return sp.getInt("selectTheme2", Integer.parseInt(context.getString(R.string.app_default_home)));
    }

    /**
     * Writes only the second home value and leaves getSelectHome's file untouched.
     */
    public static void setSelectHome2(Context context, int theme) {
        SharedPreferences sp = context.getSharedPreferences("selectHome2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selectTheme2", theme);
        editor.apply();
    }

    /**
     * Global int that defaults to 1 when unset.
     */
    public static int getSelectPop(Context context) {
        SharedPreferences sp = context.getSharedPreferences("selectPop", Context.MODE_PRIVATE);
        return sp.getInt("showPop", 1);
    }

    /**
     * Stores the int as given.
     */
    public static void setSelectPop(Context context, int show) {
        SharedPreferences sp = context.getSharedPreferences("selectPop", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("showPop", show);
        editor.apply();
    }

    /**
     * Per-user int that defaults to 1 in the global fallback.
     */
    public static int getEcgReminder(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getEcgReminder(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getEcgReminder(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("ecg", Context.MODE_PRIVATE);
        return sp.getInt("ecgReminder", 1);
    }

    /**
     * Same dispatch as getEcgReminder. The value is stored as given.
     */
    public static void setEcgReminder(Context context, int flag) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setEcgReminder(context, flag);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setEcgReminder(context, flag);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("ecg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ecgReminder", flag);
        editor.apply();
    }

    /**
     * Global int kept under "mapType". It defaults to 0 when unset.
     */
    public static int getMap(Context context) {
        SharedPreferences sp = context.getSharedPreferences("map", Context.MODE_PRIVATE);
        return sp.getInt("mapType", 0);
    }

    public static void setMap(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("map", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("mapType", type);
        editor.apply();
    }

    /**
     * Global int kept in the "rate" file. It defaults to 1 when unset.
     */
    public static int getRateStyle(Context context) {
        SharedPreferences sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        return sp.getInt("rateStyle", 1);
    }

    public static void setRateStyle(Context context, int style) {
        SharedPreferences sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("rateStyle", style);
        editor.apply();
    }

    /**
     * Global int kept under "versionCode" in the "version" file. It defaults to 0, so any positive
     * stored code compares greater than the unset state.
     */
    public static int getAppReminderCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        return sp.getInt("versionCode", 0);
    }

    /**
     * Stores the code as given. This file is separate from the "version2" file used by
     * setAppVersionCode.
     */
    public static void setAppReminderCode(Context context, int code) {
        SharedPreferences sp = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("versionCode", code);
        editor.apply();
    }

    /**
     * Per-user flag in the "light" file. It defaults to true in the global fallback.
     */
    public static boolean getAutoLightPercent(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getAutoLightPercent(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getAutoLightPercent(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("light", Context.MODE_PRIVATE);
        return sp.getBoolean("autoLightPercent", true);
    }

    /**
     * Writes through the same dispatch. In the fallback, it shares the "light" file with the
     * duration flag under a different key.
     */
    public static void setAutoLightPercent(Context context, boolean auto) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setAutoLightPercent(context, auto);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setAutoLightPercent(context, auto);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("light", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("autoLightPercent", auto);
        editor.apply();
    }

    /**
     * Per-user flag stored beside autoLightPercent in the "light" file. It defaults to true.
     */
    public static boolean getAutoLightDuration(Context context) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getAutoLightDuration(context);
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                return SpUtil2.getAutoLightDuration(context);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("light", Context.MODE_PRIVATE);
        return sp.getBoolean("autoLightDuration", true);
    }

    /**
     * Mirrors getAutoLightDuration's store choice.
     */
    public static void setAutoLightDuration(Context context, boolean auto) {
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
        if (uirb != null) {
            SubUserInfo subUserInfo = uirb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setAutoLightDuration(context, auto);
                return;
            }
        } else if (virb != null) {
            SubUserInfo subUserInfo = virb.getSubUserInfo();
            if (subUserInfo != null) {
                SpUtil2.setUserID(subUserInfo.getSubUserID());
                SpUtil2.setAutoLightDuration(context, auto);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("light", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("autoLightDuration", auto);
        editor.apply();
    }

    /**
     * Global int in the "version2" file under "versionCode2", kept apart from getAppReminderCode.
     * It defaults to 0.
     */
    public static int getAppVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("version2", Context.MODE_PRIVATE);
        return sp.getInt("versionCode2", 0);
    }

    /**
     * Stores the code as given.
     */
    public static void setAppVersionCode(Context context, int code) {
        SharedPreferences sp = context.getSharedPreferences("version2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("versionCode2", code);
        editor.apply();
    }

    /**
     * Global string that defaults to empty. None of the dispatch code in this class reads it;
     * sub-user routing comes from UserManager's beans instead.
     */
    public static String getCurUserID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp.getString("userID", "");
    }

    /**
     * Stores the ID verbatim in the "user" file.
     */
    public static void setCurUserID(Context context, String userID) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userID", userID);
        editor.apply();
    }

    /**
     * First of the notification toggles. All of them share the global "homeNotify" file, each
     * under its own key, and each defaults to true.
     */
    public static boolean getMusicNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("musicNotify", true);
    }

    /**
     * Writes only its own key. The other toggles in "homeNotify" keep their values because the
     * editor changes just this entry.
     */
    public static void setMusicNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("musicNotify", flag);
        editor.apply();
    }

    /**
     * Reads the "notify" key in the shared file. It defaults to true.
     */
    public static boolean getNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("notify", true);
    }

    /**
     * Updates only the "notify" key.
     */
    public static void setNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("notify", flag);
        editor.apply();
    }

    /**
     * Reads "contractNotify", a key distinct from the call and SMS toggles. It defaults to true.
     */
    public static boolean getContractNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("contractNotify", true);
    }

    /**
     * Updates only the "contractNotify" key.
     */
    public static void setContractNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("contractNotify", flag);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getCallNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("callNotify", true);
    }

    /**
     * Updates only the "callNotify" key.
     */
    public static void setCallNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("callNotify", flag);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getSmsNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("smsNotify", true);
    }

    /**
     * Updates only the "smsNotify" key.
     */
    public static void setSmsNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("smsNotify", flag);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getFileNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("fileNotify", true);
    }

    /**
     * Updates only the "fileNotify" key.
     */
    public static void setFileNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("fileNotify", flag);
        editor.apply();
    }

    /**
     * Distinct from getBackLocationNotify, which uses the separate key "backLocationNotify" in the
     * same file.
     */
    public static boolean getLocationNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("locationNotify", true);
    }

    /**
     * Updates only the "locationNotify" key.
     */
    public static void setLocationNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("locationNotify", flag);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getStepNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("stepNotify", true);
    }

    /**
     * Updates only the "stepNotify" key.
     */
    public static void setStepNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("stepNotify", flag);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean getBatteryNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("batteryNotify", true);
    }

    /**
     * Updates only the "batteryNotify" key.
     */
    public static void setBatteryNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("batteryNotify", flag);
        editor.apply();
    }

    /**
     * Separate key from "locationNotify", so the two location toggles change independently.
     */
    public static boolean getBackLocationNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("backLocationNotify", true);
    }

    /**
     * Updates only the "backLocationNotify" key.
     */
    public static void setBackLocationNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("backLocationNotify", flag);
        editor.apply();
    }

    /**
     * Last toggle in "homeNotify". It defaults to true when unset.
     */
    public static boolean getCameraNotify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        return sp.getBoolean("cameraNotify", true);
    }

    /**
     * Updates only the "cameraNotify" key, written with apply like every other setter here.
     */
    public static void setCameraNotify(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("homeNotify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("cameraNotify", flag);
        editor.apply();
    }
}
