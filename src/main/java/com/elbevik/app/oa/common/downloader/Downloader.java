/*
 * Downloads one URL into a local file with several threads, each fetching its own byte range by
 * HTTP Range request and saving its progress in the download_info table through DownloadDao so a
 * later run can resume. The caller first calls getDownloadFileSize and waits for
 * DOWNLOAD_GET_FILESIZE on the handler, then calls getDownloaderInfors to split or reload the
 * ranges, then download to start one DownloadThread per range. Each thread writes into the
 * preallocated file at its own offset and posts DOWNLOAD_UPDATE_PROGRESS after every chunk. The
 * public state field is shared by the caller and all threads: pause sets it, and each thread stops
 * after its current chunk.
 */
package com.elbevik.app.oa.common.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	public static final int INIT = 1;
	public static final int DOWNLOADING = 2;
	public static final int PAUSE = 3;
	public static final int DOWNLOAD_GET_FILESIZE = 1000;
	public static final int DOWNLOAD_UPDATE_PROGRESS = 1001;

	/**
	 * Read by every DownloadThread after each chunk, so pause() only takes effect at a chunk
	 * boundary; the threads never write it.
	 */
	public int state = INIT;
	private List<DownloadInfo> infos;
	/**
	 * Set on the background thread in getDownloadFileSize from Content-Length; for a URL that
	 * already has saved rows it is never fetched and stays 0.
	 */
	private int fileSize;
	private DownloadDao dao;
	private String downloadURL;
	private String localFile;
	private int threadCount;

	private Handler mHandler;

	public Downloader(String downloadURL, String localFile, int threadCount,
					  Context context, Handler mHandler) {
		this.downloadURL = downloadURL;
		this.localFile = localFile;
		this.threadCount = threadCount;
		this.mHandler = mHandler;
		dao = new DownloadDao(context);
	}

	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	public DownloaderInfo getDownloaderInfors() {
		DownloaderInfo info = null;
		if (isFirst(downloadURL)) {
			// Integer split with the remainder in the last range: fileSize 10 and threadCount 3
			// give range 3 and ranges 0-2, 3-5, 6-9. A threadCount of 0 throws
			// ArithmeticException.
			int range = fileSize / threadCount;
			infos = new ArrayList<>();
			for (int i = 0; i < threadCount - 1; i++) {
				DownloadInfo downinfo = new DownloadInfo(i, i * range, (i + 1)* range - 1, 0, downloadURL);
				infos.add(downinfo);
			}
			DownloadInfo downinfo = new DownloadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0, downloadURL);
			infos.add(downinfo);

			// Once these rows are saved, isFirst is false for this URL, so later calls take the
			// reload branch below.
			dao.saveInfos(infos);
			info = new DownloaderInfo(fileSize, 0, downloadURL);
		} else {
			infos = dao.getInfos(downloadURL);
			Log.v("TAG", "not isFirst size=" + infos.size());
			int size = 0;
			int compeleteSize = 0;
			for (DownloadInfo downloadInfo : infos) {
				compeleteSize += downloadInfo.getCompeleteSize();
				// Ranges are inclusive, hence the +1; for rows written by the branch above, the
				// sizes add back up to fileSize.
				size += downloadInfo.getEndPos() - downloadInfo.getStartPos() + 1;
			}

			info = new DownloaderInfo(size, compeleteSize, downloadURL);
		}
		return info;
	}

	public void getDownloadFileSize() {
		if (!isFirst(downloadURL)) {
			mHandler.sendEmptyMessage(DOWNLOAD_GET_FILESIZE);
		} else {

			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpURLConnection conn = null;
					RandomAccessFile randOut = null;
					try {
						URL url = new URL(downloadURL);
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(5 * 1000);
						conn.setRequestMethod("GET");

						fileSize = conn.getContentLength();
						File file = new File(localFile);
						//判断文件的目录结构是否存在
						if (!file.exists()) {
							//创建父目录
							file.getParentFile().mkdirs();
							//创建文件
							file.createNewFile();
						}
						// 本地访问文件
						randOut = new RandomAccessFile(file, "rwd");
						// Presizing the file lets each thread seek to its own offset and write
						// without waiting for the ranges before it.
						randOut.setLength(fileSize);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (randOut != null) {
								randOut.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (conn != null) {
							conn.disconnect();
						}
					}
					// Sent after the finally block, so the handler hears back even when the
					// request or file setup failed; those errors are only printed.
					mHandler.sendEmptyMessage(DOWNLOAD_GET_FILESIZE);
				}
			}).start();
		}

	}

	private boolean isFirst(String url) {
		return dao.hasNoInfos(url);
	}

	public void download() {
		if (infos != null) {// 有数据需要下载
			// A second call while threads run does nothing; after pause() state is PAUSE, so
			// calling again starts a new thread for every range.
			if (state == DOWNLOADING) {
				return;
			}
			state = DOWNLOADING;
			for (DownloadInfo info : infos) {
				new DownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl()).start();
			}
		}
	}

	public boolean checkFileComplete(DownloaderInfo info, File downloadFile) {
		if ((info != null) && (info.getFileSize() != info.getComplete())) {
			return true;
		}
		return false;
	}

	public void delete(String url) {
		dao.delete(url);
	}

	public void pause() {
		state = PAUSE;
	}

	public void reset() {
		state = INIT;
	}

	public class DownloadThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeletedSize;
		private String downloadURL;

		public DownloadThread(int threadId, int startPos, int endPos, int compeletedSize, String downloadURL) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeletedSize = compeletedSize;
			this.downloadURL = downloadURL;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randOut = null;
			InputStream inStream = null;
			try {
				// Range already finished: start 3, end 5 and 3 bytes done give next offset 6,
				// which is past 5, so nothing is requested.
				if (startPos + compeletedSize > endPos) {
					return;
				}
				URL url = new URL(downloadURL);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Range", "bytes=" + (startPos + compeletedSize) + "-" + endPos);
				int code = conn.getResponseCode();
				// A 206 is accepted; a 200 carries the body from byte 0, so it is accepted only
				// when this thread also starts at offset 0.
				if (code != HttpURLConnection.HTTP_PARTIAL
						&& !(code == HttpURLConnection.HTTP_OK && startPos + compeletedSize == 0)) {
					return;
				}
				randOut = new RandomAccessFile(localFile, "rwd");
				randOut.seek(startPos + compeletedSize);
				inStream = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int length = -1;
				// Each read is capped at the bytes left in the range, so even a 200 response
				// carrying the whole file stops at endPos: start 6, end 9 and 2 done allow at most
				// 2 bytes.
				while (startPos + compeletedSize <= endPos
						&& (length = inStream.read(buffer, 0, Math.min(buffer.length, endPos - startPos - compeletedSize + 1))) != -1) {
					randOut.write(buffer, 0, length);
					compeletedSize += length;

					// Saving after every chunk lets a later getDownloaderInfors resume this range
					// from the last written byte.
					dao.updataInfos(threadId, compeletedSize, downloadURL);// 改变数据库compeletedSize的值

					Message message = Message.obtain();
					message.what = DOWNLOAD_UPDATE_PROGRESS;
					message.obj = downloadURL;
					// arg1 is this chunk's size and arg2 the running total for this thread's range
					// only, not for the whole file.
					message.arg1 = length;
					message.arg2 = compeletedSize;
					mHandler.sendMessage(message);
					if (state == PAUSE) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					File partFile = new File(localFile);
					if (partFile.exists()) {
						partFile.delete();// 删除本地文件
					}
				}

				// Each close has its own try so one failure does not skip the rest; after an early
				// return randOut and conn are still null and the catch absorbs the exception.
				try {
					randOut.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					conn.disconnect();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					dao.closeDb();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
