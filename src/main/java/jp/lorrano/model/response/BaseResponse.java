/*
 * Base for every API response here: it holds a result code, a display message, a map of error
 * messages and an integer request tag, and it classifies the code by its first character. The code
 * starts as "E99007", so a response whose code was never set reads as an error that is neither
 * accepted nor a success. isError and isSuccess read the code through getResult, so a subclass
 * that overrides getResult changes their answers. isAccepted reads the field directly, so a
 * subclass must override it separately.
 */
package jp.lorrano.model.response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * APIレスポンスベースクラス
 */
public class BaseResponse implements Serializable {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 処理結果コード */
	private String result = "E99007";
	/** 処理結果表示メッセージ */
	private String message;
	/** エラーメッセージ内容 */
	private HashMap<String,String> errors;
	/** リクエストタグ */
	private int tag;
	
	
/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public HashMap<String, String> getErrors() {
		return errors;
	}

	/** 処理結果表示メッセージ */
	public String getMessage() {
		return message;
	}

	/** 処理結果コード */
	public String getResult() {
		return result;
	}
	
	/** リクエストタグ */
	public int getTag() {
		return tag;
	}

	
/*****************************************************************
 *  振る舞い
 ****************************************************************/
	
	/**
	 * 受付完了の判定
	 * 
	 * @return 受付完了の場合：true、それ以外の場合：false
	 */
	public boolean isAccepted() {
		// Both 'S' and 'I' codes count as accepted, so an 'I' code is accepted while isSuccess
		// stays false, and a null code is never accepted.
		return (result != null && (result.charAt(0) == 'S' || result.charAt(0) == 'I'));	// S か I で始まる場合、受付完了と判定
	}

	/**
	 * 処理エラーの判定
	 * 
	 * @return 処理エラーの場合：true、それ以外の場合：false
	 */
	public boolean isError() {
		String result = getResult();
		return (result != null && result.charAt(0) == 'E');	// E で始まる場合、処理エラーと判定
	}

	/**
	 * 処理成功の判定
	 * 
	 * @return 処理成功の場合：true、それ以外の場合：false
	 */
	public boolean isSuccess() {
		String result = getResult();
		return (result != null && result.charAt(0) == 'S');	// S で始まる場合、処理成功と判定
	}

	public void setErrors(HashMap<String,String> errors) {
		this.errors = errors;
	}
	
	/** 処理結果表示メッセージ */
	public void setMessage(String message) {
		this.message = message;
	}

	/** 処理結果コード */
	public void setResult(String result) {
		this.result = result;
	}
	
	/** リクエストタグ */
	public void setTag(int tag) {
		this.tag = tag;
	}

}
