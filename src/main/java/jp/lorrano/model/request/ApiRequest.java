package jp.lorrano.model.request;

import java.io.Serializable;

/**
 * Application API Request パラメータクラス
 *
 * Serializable Interface を実装すること
 */
public interface ApiRequest extends Serializable {
}
