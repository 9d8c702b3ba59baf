/*
 * Accessor contract for a notification record stored in Realm: each persisted field gets a
 * realmGet$ and realmSet$ method, which Realm's model proxies implement so reads and writes go
 * through the database. Campaign, type, notification and program ids are primitive ints, the end
 * and answer flags are boxed Booleans that can hold null, and schedule times, dates and
 * answer/detail data are kept as plain strings.
 */
package io.realm;

public interface Obj_NotificationRealmProxyInterface {
    public int realmGet$campaign_id();
    public Boolean realmGet$is_end();
    public void realmSet$campaign_id(int value);
    public Boolean realmGet$is_answer();
    public void realmSet$is_end(Boolean value);
    public void realmSet$is_answer(Boolean value);
    public String realmGet$schedule_end_time();
    public String realmGet$schedule_start_time();
    public void realmSet$schedule_end_time(String value);
    public void realmSet$schedule_start_time(String value);
    public int realmGet$type_id();
    public int realmGet$notification_id();
    public int realmGet$program_id();
    public int realmGet$program_list_id();
    public String realmGet$schedule_date();
    public void realmSet$type_id(int value);
    public void realmSet$notification_id(int value);
    public void realmSet$program_id(int value);
    public void realmSet$program_list_id(int value);
    public void realmSet$schedule_date(String value);
    public String realmGet$data_answer();
    public String realmGet$data_detail();
    public void realmSet$data_answer(String value);
    public void realmSet$data_detail(String value);
}
