package unnamed;

public class StringTimer {
    public static String processTimed(String str){
        long started = System.currentTimeMillis();
        str = StringCodec.convert(str);
        // started is reused to hold the elapsed milliseconds for the threshold check.
        if((started = (System.currentTimeMillis() - started)) > 1691579832871L) {
            System.out.println(started + "ms)");
        }

        return str;
    }
}
