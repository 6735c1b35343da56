/*
 * Helpers that recover barcode text from a zxing Result in a fitting character set.
 */
package com.xiaomi.mifi.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;

public class BarCodeUtils
{

	public BarCodeUtils(){}
	
	/**
	 * Re-reads the text's chars as ISO-8859-1 bytes and decodes them as UTF-8. If the original
	 * text lacks the marker sequence and the UTF-8 result is not plain, the same bytes are decoded
	 * as GB2312 instead. A null result gives null, and an unsupported charset returns the raw
	 * text.
	 */
	public static String decodeText(Result result){
		String text = null;
		if(result == null) 
		return null;
		else{
			text = result.getText();
			String nullstr = null;
			try
			{
				nullstr = new String(text.getBytes("ISO-8859-1"), "UTF-8");
				boolean plaintext = isPlainText(nullstr);
				if(!containsReplacementChar(text) && !plaintext)
				{
					nullstr = new String(text.getBytes("ISO-8859-1"), "GB2312");
				}
			}
			catch(UnsupportedEncodingException unsupportedencodingexception)
			{
				return text;
			}
			return nullstr;
		}
	}
	
	public static final boolean containsReplacementChar(String s)
	{
		if(s.contains("\357\277\275"))
		return true;
		else
		return false;
	}
	
	public static final boolean isPlainText(String s)
	{
		char ac[] = s.toCharArray();
		int i = 0;
		do
		{
			if(i >= ac.length)
			return true;
			if((ac[i] < 0 || ac[i] >= '\uFFFD') && (ac[i] <= '\uFFFD' || ac[i] >= '\uFFFF'))
			break;
			i++;
		} 
		while(true);
		return false;
	}
}
