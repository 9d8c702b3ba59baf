/*
 * Realm accessor contract for a program record: string id, image and name, plus a nullable Boolean
 * status.
 */
package io.realm;

public interface Obj_ProgramRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$img();
    public String realmGet$name();
    public void realmSet$id(String value);
    public void realmSet$img(String value);
    public void realmSet$name(String value);
    public Boolean realmGet$status();
    public void realmSet$status(Boolean value);
}
