// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

/** Only a name: every configuration uses the one shared in-memory store. */
public class RealmConfiguration {
    private final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public String getPath() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
