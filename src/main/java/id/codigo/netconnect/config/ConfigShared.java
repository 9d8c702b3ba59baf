/*
 * Each constant's value equals its name, and stored data is found by the value alone. Renaming a
 * field keeps old preferences readable, but changing a string orphans what was saved under it.
 */
package id.codigo.netconnect.config;

/**
 * Keys of the shared preferences.
 */
public class ConfigShared {
    public static final String shared_frist_apps = "shared_frist_apps";
    public static final String shared_in_home = "shared_in_home";
    public static final String shared_notif_conenction = "shared_notif_conenction";
    public static final String shared_filter_home = "shared_filter_home";
    public static final String shared_last_quest = "shared_last_quest";
    public static final String shared_data_program = "shared_data_program";
    public static final String shared_data_program_next = "shared_data_program_next";
}
