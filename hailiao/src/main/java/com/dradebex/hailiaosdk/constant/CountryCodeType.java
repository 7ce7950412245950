/*
 * Sixteen countries, each holding a Chinese display name, an international dialing code written
 * with a "00" prefix, and a one-character id running "0" to "9" then "A" to "F". Three static
 * lookups resolve a constant from the code string, from an integer id, or from the constant name,
 * and each returns null when nothing matches. The ids follow declaration order, so the integer n
 * accepted by getFromIdValue is the constant's position and equals its id read as a hex digit.
 */
package com.dradebex.hailiaosdk.constant;

public enum CountryCodeType {
    CODE_CHINA("中国", "0086", "0"),
    CODE_NORTHKOREA("朝鲜", "00850", "1"),
    CODE_PHILIPPINES("菲律宾", "0063", "2"),
    CODE_KOREA("韩国", "0082", "3"),
    CODE_KYRGYZSTAN("吉尔吉斯坦", "00996", "4"),
    CODE_KAMPUCHEA("柬埔寨", "00855", "5"),
    CODE_LAOS("老挝", "00856", "6"),
    CODE_NEPAL("尼泊尔", "00977", "7"),
    CODE_BURMA("缅甸", "0095", "8"),
    CODE_MONGOLIA("蒙古", "00976", "9"),
    CODE_BANGLADESH("孟加拉", "00880", "A"),
    CODE_MALAYSIA("马来西亚", "0060", "B"),
    CODE_THAILAND("泰国", "0066", "C"),
    CODE_VIETNAM("越南", "0084", "D"),
    CODE_JAPAN("日本", "0081", "E"),
    CODE_INDIA("印度\t", "0091", "F");


    /**
     * Display name for users; getFromNameValue does not compare against this field.
     */
    private String _nameValue;
    /**
     * Dialing code such as "0086", matched exactly by getFromCodeValue, so "86" or "+86" find
     * nothing.
     */
    private String _codeValue;
    /**
     * One id character; for CODE_MALAYSIA it is "B", which pairs with getFromIdValue(11).
     */
    private String _idValue;

    CountryCodeType(String nameValue, String codeValue, String idValue) {
        _nameValue = nameValue;
        _codeValue = codeValue;
        _idValue = idValue;
    }

    public String nameValue()
    {
        return _nameValue;
    }

    public String codeValue()
    {
        return _codeValue;
    }

    public String idValue()
    {
        return _idValue;
    }

    /**
     * Compares codeValue exactly against each code, e.g. "0066" returns CODE_THAILAND. A null
     * argument throws NullPointerException at the first equals, because codeValue is the receiver.
     * All sixteen codes are distinct, so the order of the tests does not change the result.
     */
    public static CountryCodeType getFromCodeValue(String codeValue) {
        if (codeValue.equals(CODE_CHINA.codeValue()))
            return CODE_CHINA;
        else if (codeValue.equals(CODE_NORTHKOREA.codeValue()))
            return CODE_NORTHKOREA;
        else if (codeValue.equals(CODE_PHILIPPINES.codeValue()))
            return CODE_PHILIPPINES;
        else if (codeValue.equals(CODE_KOREA.codeValue()))
            return CODE_KOREA;
        else if (codeValue.equals(CODE_KYRGYZSTAN.codeValue()))
            return CODE_KYRGYZSTAN;
        else if (codeValue.equals(CODE_KAMPUCHEA.codeValue()))
            return CODE_KAMPUCHEA;
        else if (codeValue.equals(CODE_LAOS.codeValue()))
            return CODE_LAOS;
        else if (codeValue.equals(CODE_NEPAL.codeValue()))
            return CODE_NEPAL;
        else if (codeValue.equals(CODE_BURMA.codeValue()))
            return CODE_BURMA;
        else if (codeValue.equals(CODE_BANGLADESH.codeValue()))
            return CODE_BANGLADESH;
        else if (codeValue.equals(CODE_MONGOLIA.codeValue()))
            return CODE_MONGOLIA;
        else if (codeValue.equals(CODE_MALAYSIA.codeValue()))
            return CODE_MALAYSIA;
        else if (codeValue.equals(CODE_JAPAN.codeValue()))
            return CODE_JAPAN;
        else if (codeValue.equals(CODE_THAILAND.codeValue()))
            return CODE_THAILAND;
        else if (codeValue.equals(CODE_VIETNAM.codeValue()))
            return CODE_VIETNAM;
        else if (codeValue.equals(CODE_INDIA.codeValue()))
            return CODE_INDIA;
        // Reached only when the string equals none of the sixteen codes.
        return null;
    }

    /**
     * Takes the integer form of the id, 0 to 15; e.g. 10 returns CODE_BANGLADESH, whose idValue is
     * "A". Negative values and values above 15 return null.
     */
    public static CountryCodeType getFromIdValue(int idValue) {
        if (idValue == 0)
            return CODE_CHINA;
        else if (idValue == 1)
            return CODE_NORTHKOREA;
        else if (idValue == 2)
            return CODE_PHILIPPINES;
        else if (idValue == 3)
            return CODE_KOREA;
        else if (idValue == 4)
            return CODE_KYRGYZSTAN;
        else if (idValue == 5)
            return CODE_KAMPUCHEA;
        else if (idValue == 6)
            return CODE_LAOS;
        else if (idValue == 7)
            return CODE_NEPAL;
        else if (idValue == 8)
            return CODE_BURMA;
        else if (idValue == 9)
            return CODE_MONGOLIA;
        else if (idValue == 10)
            return CODE_BANGLADESH;
        else if (idValue == 11)
            return CODE_MALAYSIA;
        else if (idValue == 12)
            return CODE_THAILAND;
        else if (idValue == 13)
            return CODE_VIETNAM;
        else if (idValue == 14)
            return CODE_JAPAN;
        else if (idValue == 15)
            return CODE_INDIA;
        return null;
    }

    /**
     * Compares against each constant's name as given by toString, e.g. "CODE_JAPAN", not against
     * the Chinese nameValue, so passing a display name returns null. Null input returns null
     * rather than throwing, unlike getFromCodeValue.
     */
    public static CountryCodeType getFromNameValue(String nameValue)
    {
        CountryCodeType result = null;
        if (nameValue != null)
        {
            if (nameValue.equals(CODE_CHINA.toString()))
                result = CODE_CHINA;
            else if (nameValue.equals(CODE_NORTHKOREA.toString()))
                result = CODE_NORTHKOREA;
            else if (nameValue.equals(CODE_PHILIPPINES.toString()))
                result = CODE_PHILIPPINES;
            else if (nameValue.equals(CODE_KOREA.toString()))
                result = CODE_KOREA;
            else if (nameValue.equals(CODE_KYRGYZSTAN.toString()))
                result = CODE_KYRGYZSTAN;
            else if (nameValue.equals(CODE_KAMPUCHEA.toString()))
                result = CODE_KAMPUCHEA;
            else if (nameValue.equals(CODE_LAOS.toString()))
                result = CODE_LAOS;
            else if (nameValue.equals(CODE_NEPAL.toString()))
                result = CODE_NEPAL;
            else if (nameValue.equals(CODE_BURMA.toString()))
                result = CODE_BURMA;
            else if (nameValue.equals(CODE_MONGOLIA.toString()))
                result = CODE_MONGOLIA;
            else if (nameValue.equals(CODE_BANGLADESH.toString()))
                result = CODE_BANGLADESH;
            else if (nameValue.equals(CODE_MALAYSIA.toString()))
                result = CODE_MALAYSIA;
            else if (nameValue.equals(CODE_JAPAN.toString()))
                result = CODE_JAPAN;
            else if (nameValue.equals(CODE_THAILAND.toString()))
                result = CODE_THAILAND;
            else if (nameValue.equals(CODE_VIETNAM.toString()))
                result = CODE_VIETNAM;
            else if (nameValue.equals(CODE_INDIA.toString()))
                result = CODE_INDIA;
        }
        return result;
    }
}
