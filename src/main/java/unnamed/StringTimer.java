package unnamed;

public class StringTimer {
    public static String processTimed(String str){
        return StringCodec.convert(str);
    }
}
