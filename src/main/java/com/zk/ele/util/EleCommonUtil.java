/*
 * Converts comma-separated id strings into lists and splits long id lists into bounded chunks for
 * queries. It also normalises comma input and reads or writes the "ele.deviceMode" setting. The
 * mode getter and setter share that one property, so a value written by setEleDeviceMode is what
 * isAllowSendCmd later compares against the online constant.
 */
package com.zk.ele.util;

import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class EleCommonUtil {

    /**
     * Description:以逗号分隔的id字符串转换为List列表
     * @param idString
     * @return
     */
    public static List<Integer> stringToList(String idString) {
        // String.split drops trailing empty pieces, so "1,2," gives two ids. An empty piece
        // inside, as in "1,,2", or any space reaches parseInt and throws NumberFormatException.
        String[] idArray = idString.split(",");
        List<Integer> idList = toList(idArray);
        return idList;
    }
    
    /**
     * Description:ids数组转为List列表
     * @param idArray
     * @return
     */
    public static List<Integer> toList(String[] idArray) {
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.parseInt(id));
        }
        return idList;
    }
    
    public static List<String> strToList(String idString) {
        String[] idArray = idString.split(",");
        List<String> idList = list(idArray);
        return idList;
    }
    
    /**
     * Description:ids字符串数组转为List<String>列表
     * @param idArray
     * @return
     */
    public static List<String> list(String[] idArray) {
        List<String> idList = new ArrayList<String>();
        for (String id : idArray) {
            idList.add(id);
        }
        return idList;
    }
    
    public static List<String> getPersonPropertyList(List<?> personPropertyList,String ... split) {
        // Only the first vararg is used; with none, values are joined with no wrapping separator.
        String strSplit = "";
        if(Validator.isNotNull(split) && split.length>0){
            strSplit = split[0];
        }
        List<String> retPropertyList = new ArrayList<String>();
        StringBuffer retPropertyBuffer = new StringBuffer();
        // Each item goes into a buffer as separator, value, separator, comma. At each index that
        // is a positive multiple of QUERY_MAX_COUNT, the buffer becomes one string without its
        // last comma. So the first chunk holds QUERY_MAX_COUNT+1 items and later ones hold
        // QUERY_MAX_COUNT. Example: values 7 and 8 with separator "'" and fewer items than the
        // limit give the single string "'7','8'". An empty input list returns an empty list.
        for (int i = 0; i < personPropertyList.size(); i++) {
            String personId = personPropertyList.get(i).toString();
            if (i > 0 && i % EleConstUtil.QUERY_MAX_COUNT == 0) {
                retPropertyBuffer.append(strSplit).append(personId).append(strSplit).append(",");
                retPropertyList.add(retPropertyBuffer.length() > 0 ? retPropertyBuffer.substring(0, retPropertyBuffer.length() - 1) : "");
                retPropertyBuffer = new StringBuffer();
            } else
                retPropertyBuffer.append(strSplit).append(personId).append(strSplit).append(",");
            // When the last index has just flushed, the buffer is empty, so no duplicate chunk is
            // added.
            if (i == personPropertyList.size() - 1 && retPropertyBuffer.length() > 0)
                retPropertyList.add(retPropertyBuffer.substring(0, retPropertyBuffer.length() - 1));
        }
        return retPropertyList;
    }
    
    /**
     * 是否允许下发命令到设备
     * 
     * @return 开启为true,关闭为false
     */
    public static boolean isAllowSendCmd() {
        Properties appConfig = PropertiesUtil.getProperties();
        // An absent property counts as online; any value other than the online constant disables
        // sending.
        String deviceMode = appConfig.getProperty("ele.deviceMode",EleConstUtil.DEV_MODE_ONLINE+"");
        return deviceMode.equals(String.valueOf(EleConstUtil.DEV_MODE_ONLINE));
    }
    
    /**
     * 设置电梯软件工作模式
     * @param type
     */
    public static void setEleDeviceMode(int type){
        PropertiesUtil.setProperty("ele.deviceMode",String.valueOf(type));
    }
    
    /**
     * 输出字符串替换全角的‘,’为半角的','
     * @param string
     * @return
     */
    public static String replaceFullAngelComma(String string){
        final String fullAngelComma = "，";
        final String halfAngelComma = ",";
        // replaceAll takes a regex, but the full-width comma has no special meaning in one.
        string = string.replaceAll(fullAngelComma, halfAngelComma);
        // The trailing comma is removed before the leading one, so "，a，b，" becomes ",a,b," and
        // then "a,b". Only one comma goes at each end, and a lone "，" ends as "".
        if(string.endsWith(","))
            string = string.substring(0,string.length()-1);
        if(string.startsWith(","))
            string = string.substring(1,string.length());
        return string;
    }
}
