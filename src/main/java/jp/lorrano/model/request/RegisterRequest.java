/*
 * Mutable, serializable set of registration fields, filled through setters and read through
 * getters. The getters marked @Override satisfy UserValidateRequest, so this class and
 * UserInfoEditRequest can both be handled through that interface. agreed, bscId, nameKana, tel and
 * wantToBeBsc exist only on this class. birth starts as a new Birth, while every other field,
 * including both lists, starts null.
 */
package jp.lorrano.model.request;

import java.util.List;

import jp.lorrano.model.partial.Birth;
import jp.lorrano.model.partial.FamilyBirth;

/**
 * User Register Request Parameter Class
 *
 */
public class RegisterRequest implements ApiRequest, UserValidateRequest {
    private String email;
    private String password;
    /**
     * The postal code is stored as two separate strings, matching the split getZip1 and getZip2 of
     * UserValidateRequest.
     */
    private String zip1;
    private String zip2;
    private Integer prefId;
    private String address;
    private String tel;
    /**
     * Created up front so getBirth returns an object until setBirth replaces it, possibly with
     * null.
     */
    private Birth birth = new Birth();
    private Integer sex;
    private Integer wantToBeBsc;
    private String bscId;
    private Integer magazineDeliveryStatus;
    /**
     * The family list stays null, not empty, until setFamilies is called.
     */
    private List<FamilyBirth> families;
    /**
     * setUserFavoliteShops is declared on the interface, so code holding only a
     * UserValidateRequest can replace this list.
     */
    private List<UserFavoriteShopRequest> userFavoliteShops;
    private String nameKana;
    /**
     * An Integer rather than a boolean, so null stands for a value that was never set.
     */
    private Integer agreed;

    @Override
    public String getAddress() {
        return address;
    }

    public Integer getAgreed() {
        return agreed;
    }

    @Override
    public Birth getBirth() {
        return birth;
    }

    public String getBscId() {
        return bscId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public List<FamilyBirth> getFamilies() {
        return families;
    }

    @Override
    public Integer getMagazineDeliveryStatus() {
        return magazineDeliveryStatus;
    }

    public String getNameKana() {
        return nameKana;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Integer getPrefId() {
        return prefId;
    }

    @Override
    public Integer getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    @Override
    public List<UserFavoriteShopRequest> getUserFavoliteShops() {
        return userFavoliteShops;
    }

    public Integer getWantToBeBsc() {
        return wantToBeBsc;
    }

    @Override
    public String getZip1() {
        return zip1;
    }

    @Override
    public String getZip2() {
        return zip2;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgreed(Integer agreed) {
        this.agreed = agreed;
    }

    /**
     * Replacing birth discards the default instance; passing null leaves getBirth returning null.
     */
    public void setBirth(Birth birth) {
        this.birth = birth;
    }

    public void setBscId(String bscId) {
        this.bscId = bscId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilies(List<FamilyBirth> families) {
        this.families = families;
    }

    public void setMagazineDeliveryStatus(Integer magazineDeliveryStatus) {
        this.magazineDeliveryStatus = magazineDeliveryStatus;
    }

    public void setNameKana(String nameKana) {
        this.nameKana = nameKana;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrefId(Integer prefId) {
        this.prefId = prefId;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public void setUserFavoliteShops(List<UserFavoriteShopRequest> userFavoliteShops) {
        this.userFavoliteShops = userFavoliteShops;
    }

    public void setWantToBeBsc(Integer wantToBeBsc) {
        this.wantToBeBsc = wantToBeBsc;
    }

    public void setZip1(String zip1) {
        this.zip1 = zip1;
    }

    public void setZip2(String zip2) {
        this.zip2 = zip2;
    }

}
