// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

import io.realm.RealmFieldType;

public class OsObjectSchemaInfo {
    public static class Builder {
        public Builder(String className) {
        }

        public Builder addProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo();
        }
    }
}
