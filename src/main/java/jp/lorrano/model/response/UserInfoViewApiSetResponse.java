/*
 * Bundles the shop, shop list and user info responses of one API set and reports one outcome
 * picked by priority. getMessage, getResult and isAccepted each call getFinalEntity, which is
 * recomputed from the fields each time. The set's own code counts only as the forced "E99003",
 * which wins over all members.
 */
package jp.lorrano.model.response;

/**
 * ユーザー情報確認APIのAPIセットレスポンス
 */
public class UserInfoViewApiSetResponse extends BaseResponse {

	/*****************************************************************
	 *  フィールド
	 ****************************************************************/

	private ShopResponse shop;
	private ShopListResponse shopList;
	private UserInfoViewResponse userInfo;


	/*****************************************************************
	 *  振る舞い
	 ****************************************************************/

	/**
	 * 優先順位に基づいてレスポンスを選択する
	 */
	private BaseResponse getFinalEntity() {

		// With no member set, this object's default "E99007" becomes the set's result.
		BaseResponse entity = new BaseResponse();

		// 強制ログアウト
		if (super.getResult().equals("E99003")) {
			entity.setResult("E99003");

		} else {
			if (shop != null) {
				entity = shop;
			} else if (shopList != null) {
				entity = shopList;
			} else if (userInfo != null) {
				entity = userInfo;
			}
		}

		// A failed shop or shop list is reported as a bare "S99000", so only a userInfo failure or
		// "E99003" reaches the caller as not accepted. Since shop and shopList come first,
		// userInfo is ignored whenever either of them is present.
		if (!entity.isAccepted()) {
			if (entity instanceof ShopListResponse || entity instanceof ShopResponse ) {
				entity = new BaseResponse();
				entity.setResult("S99000");
			}
		}

		return entity;
	}

	/*****************************************************************
	 *  アクセッサ
	 ****************************************************************/

	@Override
	public String getMessage() {
		return getFinalEntity().getMessage();
	}

	@Override
	public String getResult() {
		return getFinalEntity().getResult();
	}

	public ShopResponse getShop() {
		return shop;
	}

	public ShopListResponse getShopList() {
		return shopList;
	}

	public UserInfoViewResponse getUserInfo() {
		return userInfo;
	}

	@Override
	public boolean isAccepted() {
		return getFinalEntity().isAccepted();
	}

	public void setShop(ShopResponse shop) {
		this.shop = shop;
	}

	public void setShopList(ShopListResponse shopList) {
		this.shopList = shopList;
	}

	public void setUserInfo(UserInfoViewResponse userInfo) {
		this.userInfo = userInfo;
	}

}
