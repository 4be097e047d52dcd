/*
 * Mutable, serializable set of profile fields for editing an existing user, filled through
 * setters. It shares the UserValidateRequest getters with RegisterRequest, adds an id, and lacks
 * RegisterRequest's agreed, bscId and wantToBeBsc fields. birth starts as a new Birth, while every
 * other field starts null.
 */
package jp.lorrano.model.request;

import java.util.List;

import jp.lorrano.model.partial.Birth;
import jp.lorrano.model.partial.FamilyBirth;

/**
 * User Info Edit Request Parameter Class
 *
 */
public class UserInfoEditRequest implements ApiRequest, UserValidateRequest {
    /**
     * id is not part of UserValidateRequest, so code holding only that interface cannot read it.
     * It stays null until setId is called.
     */
    private Integer id;
    private String email;
    private String zip1;
    private String zip2;
    private String password;
    private Integer prefId;
    private String address;
    private String tel;

    /**
     * Created up front so getBirth returns an object until setBirth replaces it.
     */
    private Birth birth = new Birth();
    private Integer sex;
    private Integer magazineDeliveryStatus;
    private String nameKana;

    /**
     * Both lists stay null, not empty, until their setters run.
     */
    private List<FamilyBirth> families;
    private List<UserFavoriteShopRequest> userFavoliteShops;

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public Birth getBirth() {
        return birth;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public List<FamilyBirth> getFamilies() {
        return families;
    }

    public Integer getId() {
        return id;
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

    /**
     * Replacing birth discards the default instance; passing null leaves getBirth returning null.
     */
    public void setBirth(Birth birth) {
        this.birth = birth;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilies(List<FamilyBirth> families) {
        this.families = families;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public void setZip1(String zip1) {
        this.zip1 = zip1;
    }

    public void setZip2(String zip2) {
        this.zip2 = zip2;
    }
}
