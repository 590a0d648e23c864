package com.ls.athena.protocol.sg645.dataformat;

/**
 * Describes one field of a data block. ForgingFormats reads every property except formatName.
 */
public class DataFormat {
	//数据属性字段名
    private String formatName;
    //数据类型
    private String formatType;
    //数据是否带符号
    private boolean dataSign;
    //数据位数格式，可含小数点
    private String format;
    //数据长度
    private int dataLength;
    
    //数字类型定义
    public static final String TYPE_NUMBER_FORMAT="number";
    //日期类型定义
    public static final String TYPE_DATE_FORMAT="date";
    //字符串类型定义
    public static final String TYPE_STRING_FORMAT="string";
    
	public DataFormat() {
		super();
	}

	/**
	 * formatType should equal one of the TYPE_ constants. A null type makes generalFormatFeed
	 * throw.
	 */
	public DataFormat(String formatName, String formatType, boolean dataSign,
			String format, int dataLength) {
		super();
		this.formatName = formatName;
		this.formatType = formatType;
		this.dataSign = dataSign;
		this.format = format;
		this.dataLength = dataLength;
	}
	/**
	 * @return the formatName
	 */
	public String getFormatName() {
		return formatName;
	}
	/**
	 * @param formatName the formatName to set
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}
	/**
	 * @return the formatType
	 */
	public String getFormatType() {
		return formatType;
	}
	/**
	 * @param formatType the formatType to set
	 */
	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}
	/**
	 * @return the dataSign
	 */
	public boolean isDataSign() {
		return dataSign;
	}
	/**
	 * @param dataSign the dataSign to set
	 */
	public void setDataSign(boolean dataSign) {
		this.dataSign = dataSign;
	}
	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}
	/**
	 * @return the dataLength
	 */
	public int getDataLength() {
		return dataLength;
	}
	/**
	 * @param dataLength the dataLength to set
	 */
	public void setDataLength(int dataLength) {
		// This value sets the stride between field offsets. A number or date reads the byte count
		// that its format gives; a string reads this many bytes.
		this.dataLength = dataLength;
	}
    
}
