package jp.co.galvavik.m777.net;

/**
 * ダウンロードするリソース(アーカイブ1つ)の情報
 */
public interface ResourceInfo {

	/** 全体のファイルサイズ(バイト) */
	long getTotalFileSize();

	/** リソースのバージョン。ダウンロード URL のディレクトリになる */
	String getResourceVersion();

	/** 保存するファイル名 */
	String getResourceFileNameToSave();

	/** ダウンロードするファイル名 */
	String getResourceFileNameToDownload();

	/** 必要なストレージの空き容量(バイト) */
	long getRequiredStorageSpace();

	/** 外部ストレージ直下の保存ディレクトリ名 */
	String getDirectoryName();

	/** CRC32 チェックサム */
	long getCrc32CheckSum();

	/** 保存ディレクトリの絶対パス。null または空なら getDirectoryName を使う */
	String getAbsoluteDirectoryName();
}
