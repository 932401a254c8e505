// Stand-in for the Hyphenate chat SDK's EMGroupManager.
package com.hyphenate.chat;

public class EMGroupManager {
    /**
     * Does nothing here; Hyphenate loads the stored groups into memory.
     */
    public void loadAllGroups() {
    }
}
