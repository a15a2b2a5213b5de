/*
 * Writes debug lines under one fixed tag, but only while EnableLogs is true.
 */
package play.war.playgameservices;

public class Log {

        private static String TAG = "PlayGameServices";

        /**
         * False until PlayGameService.EnableDebugLog turns it on.
         */
        public static boolean EnableLogs;

        public static void log(String log)
        {
            if(EnableLogs)
                android.util.Log.d(TAG,log);
        }

    }
