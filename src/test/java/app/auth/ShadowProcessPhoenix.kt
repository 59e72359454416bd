package app.auth

import android.content.Context
import android.content.Intent
import com.jakewharton.processphoenix.ProcessPhoenix
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's part of a restart: ProcessPhoenix would end this process (and the test run with it);
 * here it only asks for its restart screen, which a test reads as the restart, and then opens the
 * app again itself.
 */
@Implements(ProcessPhoenix::class)
class ShadowProcessPhoenix {
    companion object {
        @JvmStatic
        @Implementation
        fun triggerRebirth(context: Context) {
            context.startActivity(Intent(context, ProcessPhoenix::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
