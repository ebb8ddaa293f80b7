/*
 * Holds up to three player-building callbacks for the whole process, keyed by an int type that
 * maps 0, 1 and 2 to the video, audio and sound slots. Callers register creators with
 * setCustomMediaPlayer and later ask getCustomMediaPlayer to build a player for a path. A null
 * result means no creator was set for that type. The single instance is created lazily, and
 * registration and lookup lock on the class object, the same lock instance() takes while building
 * it.
 */
package org.wysaid.nativePort;

public class CGECustomMediaPlayerFactory {
    /**
     * Each slot stays null until registered; lookup for a type whose creator is null returns null.
     */
    private CGECreateMediaPlayerInterface m_videoPlayerCreator = null;
    private CGECreateMediaPlayerInterface m_audioPlayerCreator = null;
    private CGECreateMediaPlayerInterface m_soundPlayerCreator = null;

    private static CGECustomMediaPlayerFactory instance = null;

    /**
     * The outer test skips the lock once the instance exists. The inner test stops two threads
     * that both saw null from each building an instance.
     */
    public static CGECustomMediaPlayerFactory instance() {
        if (instance == null) {
            synchronized (CGECustomMediaPlayerFactory.class) {
                if (instance == null) {
                    instance = new CGECustomMediaPlayerFactory();
                }
            }
        }
        return instance;
    }

    private CGECustomMediaPlayerFactory() {

    }

    public void setCustomMediaPlayer(int type, CGECreateMediaPlayerInterface creator) {
        synchronized (CGECustomMediaPlayerFactory.class) {
            switch (type) {
                case 0:
                    m_videoPlayerCreator = creator;
                    break;
                case 1:
                    m_audioPlayerCreator = creator;
                    break;
                case 2:
                    m_soundPlayerCreator = creator;
                    break;
                // Type 3 puts one creator in all three slots at once; any type outside 0 to 3 is
                // ignored.
                case 3:
                    m_videoPlayerCreator = creator;
                    m_audioPlayerCreator = creator;
                    m_soundPlayerCreator = creator;
                    break;
            }
        }
    }

    /**
     * Only types 0 to 2 build players. Type 3 only registers and, like unknown types, yields null.
     * The creator runs while the class lock is held.
     */
    public CGEMediaPlayerInterface getCustomMediaPlayer(int type, String path) {
        synchronized (CGECustomMediaPlayerFactory.class) {
            switch (type) {
                case 0:
                    return m_videoPlayerCreator != null ? m_videoPlayerCreator.create(path) : null;
                case 1:
                    return m_audioPlayerCreator != null ? m_audioPlayerCreator.create(path) : null;
                case 2:
                    return m_soundPlayerCreator != null ? m_soundPlayerCreator.create(path) : null;
            }
            return null;
        }
    }

    /**
     * Reads the slot without taking the class lock.
     */
    public boolean hasCreator(int type) {
        switch (type) {
            case 0:
                return m_videoPlayerCreator != null;
            case 1:
                return m_audioPlayerCreator != null;
            case 2:
                return m_soundPlayerCreator != null;
        }
        return false;
    }
}
