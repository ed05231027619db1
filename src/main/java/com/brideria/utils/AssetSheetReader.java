/*
 * Reads a spreadsheet bundled in assets with the jxl library and appends each row of its first
 * sheet to the caller's list, as a map from column-index string to cell text. Any failure is
 * caught and printed, so nothing is thrown and rows already added stay in the list.
 */
package com.brideria.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class AssetSheetReader {
    public static void loadAssetRows(List<HashMap<String,String>> dataList, Context context, String fileName){

        try {
            // 打开assets中的表格文件
            InputStream is = context.getResources().getAssets().open(fileName);
            jxl.Workbook rwb = jxl.Workbook.getWorkbook(is);

            //获取第一个sheet
            jxl.Sheet rs = rwb.getSheet(0);

            //获取rs这个sheet一共有多少行
            int clos = rs.getRows();
            for(int i=0 ; i<clos ; i++){

                //获取这一行一共有多少列
                int la = rs.getRow(i).length;

                //创建HashMap<String,String> 放入list中
                HashMap<String,String> map = new HashMap<String, String>();
                for(int k=0 ; k<la ; k++){
                    String name = rs.getCell(k, i).getContents();
                    //map的key值为列号
                    map.put(k+"", name);
                }
                dataList.add(map);
            }
            rwb.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
