// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
