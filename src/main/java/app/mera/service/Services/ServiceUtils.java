/*
 * Gives other code one static call that tells FriendChatService a chat room is open, reaching the
 * service by binding through the application context.
 */
package app.mera.service.Services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceUtils {

    /**
     * Binds FriendChatService (creating it on first use) and marks roomId as open, so the watcher
     * skips its next message. The binding is held by the application, which keeps the watcher
     * running after the chat closes.
     */
    public static void chatSeen(Context context, String roomId) {
        context.getApplicationContext().bindService(new Intent(context, FriendChatService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only the in-process LocalBinder exposes getService; any other binder is ignored
                // and no room is marked.
                if (service instanceof FriendChatService.LocalBinder) {
                    ((FriendChatService.LocalBinder) service).getService().stopNotify(roomId);
                }
            }

            // Nothing is held here, so a lost connection needs no cleanup.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
