/*
 * Holds one user's profile as a Serializable bean, with dates and timestamps kept as plain
 * strings, numeric codes as Integer, and two nested bean types for family members and favourite
 * shops. Most accessors only read or write a field. A few getters derive values on each call
 * instead: the birth year and month are parsed out of the birth string, and the postal code is
 * split into a three-character part and a four-character part. Nothing is cached, so changing
 * birth or zip through a setter changes what the derived getters return straight away.
 */
package jp.lorrano.model.result;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import jp.lorrano.util.CocosDate;
import jp.lorrano.util.StringUtils;

/*
ユーザー情報
 */
public class UserInfoData implements Serializable {

    /**
     * Postal code text; getZip1 and getZip2 slice it at fixed positions, so they assume a
     * seven-digit value with no separator, such as "1234567".
     */
    private String zip;
    private String address;
    private String tel;
    private Integer pref_id;
    private String nameKana;
    private Integer magazine_delivery_status;
    private String login_locked;
    private String modified;
    private String deleted;
    private Integer login_ng_cnt;
    private Integer id;
    private String email;
    private String corporate_code;
    private String agreed;
    private Integer login_ng_sum;
    private String bsc_id;
    /**
     * Birth date text that getBirthYear and getBirthMonth parse with the pattern
     * yyyy-MM-dd'T'HH:mm:ss, for example "1990-04-15T00:00:00".
     */
    private String birth;
    private Integer sex;
    private Integer status;
    private Integer want_to_be_bsc;
    private String created;
    /**
     * Both lists are stored and returned by reference: the setters keep the list they are given
     * and the getters hand back that same object, so a caller's changes show up here.
     */
    private ArrayList<UserFamily> families;
    private ArrayList<UserFavoriteShop> userFavoliteShops;


    /**
     * One favourite-shop entry: userId and shopId link a user to a shop, and the created, modified
     * and deleted timestamps stay as unparsed strings.
     */
    public static class UserFavoriteShop implements Serializable {
        /*
        ユーザーのお気に入り情報
         */
        private String created;
        private String deleted;
        private Integer id;
        private String modified;
        private Integer shopId;
        private Integer userId;

        public String getCreated() {
            return created;
        }

        public String getDeleted() {
            return deleted;
        }

        public Integer getId() {
            return id;
        }

        public String getModified() {
            return modified;
        }

        public Integer getShopId() {
            return shopId;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }

        public void setShopId(Integer shopId) {
            this.shopId = shopId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }

    /**
     * One family member's birth year and month for a user; the fields start with a capital letter,
     * so the setters assign them without this.
     */
    public static class UserFamily implements Serializable {
        /*
        ユーザー家族情報
         */
        private Integer BirthMonth;
        private Integer BirthYear;
        private String created;
        private Integer id;
        private String modified;
        private Integer userId;

        public Integer getBirthMonth() {
            return BirthMonth;
        }

        public Integer getBirthYear() {
            return BirthYear;
        }

        public String getCreated() {
            return created;
        }

        public Integer getId() {
            return id;
        }

        public String getModified() {
            return modified;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setBirthMonth(Integer birthMonth) {
            BirthMonth = birthMonth;
        }

        public void setBirthYear(Integer birthYear) {
            BirthYear = birthYear;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }

    public String getAddress() {
        return address;
    }

    public String getAgreed() {
        return agreed;
    }

    public String getBirth() {
        return birth;
    }

    /**
     * Parses birth again on every call; if CocosDate throws ParseException, the stack trace is
     * printed and null is returned, so callers must handle a null month.
     */
    public Integer getBirthMonth() {
        try {
            CocosDate birthD = new CocosDate(this.birth, "yyyy-MM-dd'T'HH:mm:ss");
            return birthD.getMonth();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does the same parse as getBirthMonth on its own, so reading both the year and the month
     * parses the string twice, and each can independently return null on a ParseException.
     */
    public Integer getBirthYear() {
        try {
            CocosDate birthD = new CocosDate(this.birth, "yyyy-MM-dd'T'HH:mm:ss");
            return birthD.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getBsc_id() {
        return bsc_id;
    }

    public String getCorporate_code() {
        return corporate_code;
    }

    public String getCreated() {
        return created;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<UserFamily> getFamilies() {
        return families;
    }

    public Integer getId() {
        return id;
    }

    public String getLogin_locked() {
        return login_locked;
    }

    public Integer getLogin_ng_cnt() {
        return login_ng_cnt;
    }

    public Integer getLogin_ng_sum() {
        return login_ng_sum;
    }

    public Integer getMagazine_delivery_status() {
        return magazine_delivery_status;
    }

    public String getModified() {
        return modified;
    }

    public String getNameKana() {
        return nameKana;
    }

    public Integer getPref_id() {
        return pref_id;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public ArrayList<UserFavoriteShop> getUserFavoliteShops() {
        return userFavoliteShops;
    }

    public Integer getWant_to_be_bsc() {
        return want_to_be_bsc;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Returns null for a null or blank zip; otherwise returns the first three characters, so
     * "1234567" gives "123", while a non-blank zip shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getZip1() {
        if (StringUtils.isNotBlank(this.zip)) {
            return this.zip.substring(0,3);
        }
        return null;
    }

    /**
     * Returns the characters at index 3 to 6, so "1234567" gives "4567". A zip written as
     * "123-4567" gives "-456", anything past the seventh character is dropped, and a non-blank zip
     * shorter than seven characters throws StringIndexOutOfBoundsException.
     */
    public String getZip2() {
        if (StringUtils.isNotBlank(this.zip)) {
            return this.zip.substring(3,7);
        }
        return null;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgreed(String agreed) {
        this.agreed = agreed;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setBsc_id(String bsc_id) {
        this.bsc_id = bsc_id;
    }

    public void setCorporate_code(String corporate_code) {
        this.corporate_code = corporate_code;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilies(ArrayList<UserFamily> families) {
        this.families = families;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLogin_locked(String login_locked) {
        this.login_locked = login_locked;
    }

    public void setLogin_ng_cnt(Integer login_ng_cnt) {
        this.login_ng_cnt = login_ng_cnt;
    }

    public void setLogin_ng_sum(Integer login_ng_sum) {
        this.login_ng_sum = login_ng_sum;
    }

    public void setMagazine_delivery_status(Integer magazine_delivery_status) {
        this.magazine_delivery_status = magazine_delivery_status;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setNameKana(String nameKana) {
        this.nameKana = nameKana;
    }

    public void setPref_id(Integer pref_id) {
        this.pref_id = pref_id;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUserFavoliteShops(ArrayList<UserFavoriteShop> userFavoliteShops) {
        this.userFavoliteShops = userFavoliteShops;
    }

    public void setWant_to_be_bsc(Integer want_to_be_bsc) {
        this.want_to_be_bsc = want_to_be_bsc;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
