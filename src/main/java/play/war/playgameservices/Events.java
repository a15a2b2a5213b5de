package play.war.playgameservices;

/*
Класс описывает события, возвращаемые авторизацией
 */
public class Events {
        /**
         * Strings sent to Unity's ReceiveMessage; the C# side compares them.
         */
        public static String AUTH_SUCCESS = "auth_success";
        public static String AUTH_FAIL    = "auth_fail";
}
