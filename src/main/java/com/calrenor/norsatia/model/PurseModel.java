/*
 * Carries straw and grain counts and a bank flag with unchecked accessors; ints default to 0, the
 * flag to false.
 */
package com.calrenor.norsatia.model;

/**
 * This unimported BaseModel resolves to this package's class, not the ormhelper one.
 */
public class PurseModel extends BaseModel {
    
    /** 草 */
    private int straw;
    /** 粮 */
    private int grain;
    /** 是否绑定银行卡 */
    private boolean bankFlag;
    
    public boolean isBankFlag() {
        return bankFlag;
    }
    public void setBankFlag(boolean bankFlag) {
        this.bankFlag = bankFlag;
    }
    public int getStraw() {
        return straw;
    }
    public void setStraw(int straw) {
        this.straw = straw;
    }
    public int getGrain() {
        return grain;
    }
    public void setGrain(int grain) {
        this.grain = grain;
    }
}
