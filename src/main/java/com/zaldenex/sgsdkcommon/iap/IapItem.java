/*
 * Catalogue entry for one product; IapManager copies its fields into a PayInfo, and the currency
 * stays USD unless reassigned.
 */
package com.zaldenex.sgsdkcommon.iap;

class IapItem {
    public String productId = "";
    public String productName = "";
    public String productDesc = "";
    public String productUnit = "";   //一般钻石，金币，美元，如果是礼包，应该是钻石或者是金币
    public String currrencyName = "USD";  //默认美元

    public IapItem(String pid,String pName,String pDesc,String pUnit){
        productId = pid;
        productName = pName;
        productDesc = pDesc;
        productUnit = pUnit;
    }
}
