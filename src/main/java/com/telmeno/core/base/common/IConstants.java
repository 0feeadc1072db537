/*
 * Holds the SDK's shared constants as nested interfaces and one enum: ad platform name strings,
 * API paths, cache key strings, debug keys, many groups of small int codes, Baidu channel numbers
 * and a zero/one pair. Nothing here runs logic; other code compares against or passes these
 * values. The String and int fields are compile-time constants, so javac copies them into each
 * caller's bytecode, and a changed value takes effect only in code recompiled against it.
 * SEPARATOR and the enum are the exceptions, resolved at run time. In the int groups a field's
 * name gives a position, but callers only see the value, and several groups skip or reorder
 * numbers.
 */
package com.telmeno.core.base.common;

import java.io.File;

public interface IConstants {
    /**
     * Written as a plain literal; the CacheKeys values repeat this prefix as literals of their
     * own, so changing this string changes no cache key.
     */
    public static final String APPNAME = "xmscenesdk";
    /**
     * File.separator is not a compile-time constant, so this field is read from java.io.File when
     * the interface initialises instead of being inlined into callers; on Android it is a forward
     * slash.
     */
    public static final String SEPARATOR = File.separator;
    public static final String SMAppKey = "YOUR_SM_APP_KEY";

    /**
     * Names match only as exact strings, so case matters: csj holds uppercase CSJ and oppo holds
     * OPPO, while baidu and tuia stay lowercase, and an equals check against a differently cased
     * name fails.
     */
    public interface AdPlatformNames {
        public static final String Plb = "Plb";
        public static final String VIVO = "VIVO";
        public static final String HUAWEI = "HUAWEI";
        public static final String tanx = "tanx";
        public static final String QTT = "QTT";
        public static final String ALL = "ALL";
        public static final String WangMai = "WangMai";
        public static final String sigmob = "Sigmob";
        /**
         * Deprecated but still holds its value, so existing comparisons against it keep matching.
         */
        @Deprecated
        public static final String xiaomi = "xiaomi";
        public static final String Mustang = "Mustang";
        public static final String mobvista = "mobvista";
        public static final String IQIYI = "IQIYI";
        public static final String csj = "CSJ";
        public static final String topon = "TopOn";
        public static final String commonad = "commonad";
        public static final String qihoo360 = "Qihoo360";
        public static final String inmobi = "inmobi";
        public static final String tuiaFox = "TuiaFox";
        public static final String bingomobi = "bingomobi";
        public static final String beiZi = "BeiZi";
        public static final String hongYi = "HongYi";
        /**
         * The field named empty holds the non-empty string EMPTY, so a check for an empty string
         * does not match it.
         */
        public static final String empty = "EMPTY";
        public static final String tuia = "tuia";
        public static final String adTalk = "AdTalk";
        public static final String umeng = "Umeng";
        /**
         * Same string as MediationPlatforms.csjMediation, and topon and Mustang likewise equal
         * their MediationPlatforms counterparts, so a value taken from either interface compares
         * equal to the other.
         */
        public static final String csjMediation = "CSJMediation";
        public static final String zhongJian = "ZhongJian";
        public static final String baidu = "baidu";
        public static final String gdt = "GDT";
        public static final String klein = "Klein";
        public static final String jinlin = "Jinlin";
        public static final String vloveplay = "Vloveplay";
        public static final String yiXuan = "YiXuan";
        public static final String tongWan = "TongWan";
        public static final String huDong = "HuDong";
        public static final String mobtech = "mobtech";
        public static final String oneway = "oneway";
        public static final String oppo = "OPPO";
        public static final String kuaiShou = "KuaiShou";
    }

    /**
     * Both paths begin with a slash and contain no scheme or host.
     */
    public interface ApiPaths {
        public static final String adPluginConfigSdk = "/api/adPlugin/config/sdk";
        public static final String desktopPendantSwitch = "/api/common/desktopPendant/switch";
    }

    /**
     * Every value is the prefix xmscenesdk_ followed by an uppercase tag, and all sixteen are
     * different strings.
     */
    public interface CacheKeys {
        public static final String adCacheNotifyKey = "xmscenesdk_AD_CACHE_NOTIFY";
        public static final String debuggingKey = "xmscenesdk_DEBUGGING";
        public static final String innerSensorsDataKey = "xmscenesdk_INNER_SENSORS_DATA";
        public static final String adStatistKey = "xmscenesdk_AD_STATIST";
        public static final String pushKey = "xmscenesdk_PUSH";
        public static final String recordAdShowCountKey = "xmscenesdk_RECORD_AD_SHOW_COUNT";
        public static final String adLoadKey = "xmscenesdk_AD_LOAD";
        public static final String adLoaderInterceptKey = "xmscenesdk_AD_LOADER_INTERCEPT";
        public static final String netRequestKey = "xmscenesdk_NET_REQUEST";
        public static final String userKey = "xmscenesdk_USER";
        /**
         * Named adPoolKey, but its tag is AD_CACHE_POOL, close to adCacheNotifyKey's
         * AD_CACHE_NOTIFY; search by value, not by field name, when tracing it.
         */
        public static final String adPoolKey = "xmscenesdk_AD_CACHE_POOL";
        public static final String adSourceKey = "xmscenesdk_AD_SOURCE";
        public static final String behaviorKey = "xmscenesdk_BEHAVIOR";
        public static final String statUploadKey = "xmscenesdk_STAT_UPLOAD";
        public static final String adHighEcpmKey = "xmscenesdk_AD_HIGH_ECPM";
        public static final String windControlKey = "xmscenesdk_WIND_CONTROL";
    }

    public interface DebugKeys {
        /**
         * Holds the bare uppercase USER, unlike CacheKeys.userKey, which carries the xmscenesdk_
         * prefix.
         */
        public static final String user = "USER";
        public static final String debugAdSource = "Debug_Ad_Source";
    }

    /**
     * From here the int groups name each field by position; values often equal the position, and
     * the comments below mark the groups where they diverge.
     */
    public interface FirstPair {
        public static final int first = 1;
        public static final int second = 2;
    }

    public interface FirstTriple {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }

    public interface FirstSingle {
        public static final int first = 1;
    }

    public interface SecondTriple {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }

    /**
     * Values run 1 to 6 as named, then seventh jumps to 9, leaving 7 and 8 unused in this group.
     */
    public interface FirstSparseSeptet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
        public static final int seventh = 9;
    }

    /**
     * fifth is 8 and sixth is 12, so the group holds 1, 2, 3, 4, 8 and 12.
     */
    public interface FirstSparseSextet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 8;
        public static final int sixth = 12;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    /**
     * Matches FirstSparseSeptet except that seventh is 12 instead of 9.
     */
    public interface SecondSparseSeptet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
        public static final int seventh = 12;
    }

    /**
     * Out of name order: seventh is 8 while fifth and sixth are 9 and 10, so sorted by value the
     * names run first to fourth, then seventh, fifth, sixth.
     */
    public interface ThirdSparseSeptet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 9;
        public static final int sixth = 10;
        public static final int fourth = 4;
        public static final int third = 3;
        public static final int seventh = 8;
    }

    /**
     * third is 4, skipping 3; ThirdSparseTriple holds the same values 1, 2 and 4.
     */
    public interface FirstSparseTriple {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 4;
    }

    /**
     * Values by name are 1, 2, 4, 8, 9 and 12, so third to sixth do not equal their positions.
     */
    public interface SecondSparseSextet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 9;
        public static final int sixth = 12;
        public static final int fourth = 8;
        public static final int third = 4;
    }

    /**
     * second is deprecated and set to -1, outside the positive range of the others; fourth is 2
     * and third is 5, so by value the order is first, fourth, third.
     */
    public interface SparseQuad {
        public static final int first = 1;
        @Deprecated
        public static final int second = -1;
        public static final int fourth = 2;
        public static final int third = 5;
    }

    /**
     * Values by name are 1, 2, 4, 5, 8, 9 and 12; from third on, each name holds a number larger
     * than its position.
     */
    public interface FourthSparseSeptet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 8;
        public static final int sixth = 9;
        public static final int fourth = 5;
        public static final int third = 4;
        public static final int seventh = 12;
    }

    /**
     * Values are 1, 6 and 8, with nothing from 2 to 5 in this group.
     */
    public interface SecondSparseTriple {
        public static final int first = 1;
        public static final int second = 6;
        public static final int third = 8;
    }

    public interface ThirdSparseTriple {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 4;
    }

    /**
     * Dense group: each value equals its position, 1 to 7.
     */
    public interface FirstSeptet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
        public static final int seventh = 7;
    }

    /**
     * inHouse holds Xmiles, which does not echo its field name; the other three equal
     * AdPlatformNames entries exactly.
     */
    public interface MediationPlatforms {
        public static final String topOn = "TopOn";
        public static final String inHouse = "Xmiles";
        public static final String mustang = "Mustang";
        public static final String csjMediation = "CSJMediation";
    }

    public interface AdPlatformKeys {
        public static final String adPlatform = "adPlatform";
        public static final String adPlatformId = "adPlatformId";
    }

    public interface FirstQuad {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface SecondSingle {
        public static final int first = 1;
    }

    public interface ThirdSingle {
        public static final int first = 1;
    }

    public interface SecondQuad {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface ThirdQuad {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface FourthQuad {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface FirstSextet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface FifthQuad {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    /**
     * Positions one to seven equal their values, then eighth is 9, ninth 10 and tenth 11, so 8 is
     * not used.
     */
    public interface TenCodes {
        public static final int tenth = 11;
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int ninth = 10;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
        public static final int eighth = 9;
        public static final int seventh = 7;
    }

    public interface ThirdTriple {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }

    /**
     * sixth is 7 and seventh is 6, swapped against their names, so comparisons must use the
     * constant, not a number inferred from its name.
     */
    public interface SecondSeptet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 7;
        public static final int fourth = 4;
        public static final int third = 3;
        public static final int seventh = 6;
    }

    public interface SecondSextet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface ThirdSextet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface FourthSextet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    public interface FourthTriple {
        public static final int first = 1;
        public static final int second = 2;
        public static final int third = 3;
    }

    public interface SecondPair {
        public static final int first = 1;
        public static final int second = 2;
    }

    public interface Quintet {
        public static final int first = 1;
        public static final int second = 2;
        public static final int fifth = 5;
        public static final int fourth = 4;
        public static final int third = 3;
    }

    /**
     * Deprecated fifth shares the value 5 with sixth, so both cannot be case labels in one switch
     * and a value of 5 cannot tell them apart; from sixth on, each value is its position minus
     * one.
     */
    public interface FirstTwelveCodes {
        public static final int tenth = 9;
        public static final int first = 1;
        public static final int second = 2;
        @Deprecated
        public static final int fifth = 5;
        public static final int ninth = 8;
        public static final int sixth = 5;
        public static final int fourth = 4;
        public static final int eleventh = 10;
        @Deprecated
        public static final int third = 3;
        public static final int twelfth = 11;
        @Deprecated
        public static final int eighth = 7;
        public static final int seventh = 6;
    }

    /**
     * Starts at 2 rather than 1, and deprecated third is 9, so the non-deprecated values are 2 to
     * 6, 8 and 10 to 15, with 7 and 9 held only by deprecated names.
     */
    public interface FourteenCodes {
        public static final int tenth = 11;
        public static final int first = 2;
        public static final int second = 3;
        public static final int fifth = 5;
        public static final int ninth = 10;
        public static final int fourteenth = 15;
        public static final int sixth = 6;
        public static final int fourth = 4;
        public static final int eleventh = 12;
        public static final int thirteenth = 14;
        @Deprecated
        public static final int third = 9;
        public static final int twelfth = 13;
        public static final int eighth = 8;
        @Deprecated
        public static final int seventh = 7;
    }

    /**
     * Sparse and out of name order: seventh is 22 while eighth is 8, and values climb to 27 with
     * 3, 9 to 11, 13, 14, 18, 19 and 24 unused.
     */
    public interface EighteenCodes {
        public static final int tenth = 15;
        public static final int seventeenth = 26;
        public static final int first = 1;
        public static final int fifteenth = 23;
        public static final int second = 2;
        public static final int fifth = 6;
        public static final int ninth = 12;
        public static final int fourteenth = 21;
        public static final int sixth = 7;
        public static final int fourth = 5;
        public static final int eleventh = 16;
        public static final int thirteenth = 20;
        public static final int sixteenth = 25;
        public static final int eighteenth = 27;
        public static final int third = 4;
        public static final int twelfth = 17;
        public static final int eighth = 8;
        public static final int seventh = 22;
    }

    /**
     * Starts at 3; sixth is 22 and twelfth is 23 while the rest stay between 3 and 13, so sixth
     * sorts near the end by value.
     */
    public interface SecondTwelveCodes {
        public static final int tenth = 12;
        public static final int first = 3;
        public static final int second = 5;
        public static final int fifth = 8;
        public static final int ninth = 11;
        public static final int sixth = 22;
        public static final int fourth = 7;
        public static final int eleventh = 13;
        public static final int third = 6;
        public static final int twelfth = 23;
        public static final int eighth = 10;
        public static final int seventh = 9;
    }

    /**
     * Each constant carries a fixed int separate from its ordinal: CHANNEL_LOCAL is ordinal 0 but
     * value 1080, so use getValue(), not ordinal(), wherever the number is needed.
     */
    public enum BaiDuChannel {
        CHANNEL_LOCAL(1080),
        CHANNEL_HOTSPOT(1021),
        CHANNEL_RECOMMEND(1022);
        
        private final int value;

        private BaiDuChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface IntsBinary {
        public static final int zero = 0;
        public static final int one = 1;
    }
}
