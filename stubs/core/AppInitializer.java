// Stand-in for FirebaseApp as the heartbeat component sees it: the key its stored data is kept under.
package core;

public interface AppInitializer {
    String getPersistenceKey();
}
