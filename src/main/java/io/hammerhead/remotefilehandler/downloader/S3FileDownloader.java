/*
 * Downloads queued files from one S3 bucket, using each local file's name as the object key and
 * writing the data into that file. Callers add files through downloadFile or downloadFiles, and
 * startDownload begins a run only when none is active. Each completed transfer reported by
 * DownloadMonitor calls downloadNextFile, which takes the next file off the queue; an empty queue
 * sends the finish event. The listener sees one start event per run, progress for each file, then
 * a finish or an error. Credentials come from a Cognito identity pool, and both service endpoints
 * can be overridden through system properties.
 */
package io.hammerhead.remotefilehandler.downloader;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;

import io.hammerhead.remotefilehandler.monitors.DownloadMonitor;
import io.hammerhead.remotefilehandler.uploader.ErrorCode;
import io.hammerhead.remotefilehandler.util.DateTimeFormatterUtil;
import io.hammerhead.remotefilehandler.util.NetworkUtil;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class S3FileDownloader implements FileDownloader {

    private static final String TAG = S3FileDownloader.class.getName();

    private final Context context;
    private FileDownloadListener fileDownloadListener;

    /**
     * Files still waiting to be fetched. A failure or timeout ends the run but leaves the rest
     * here, so a later call resumes with them first. For example, with [a, b] queued and a
     * failing, downloadFile(c) gives [b, c] and the new run starts at b.
     */
    private Queue<File> filesToDownload = new LinkedList<>();

    /**
     * True while a run is taking files off the queue.
     */
    private volatile boolean isDownloading = false;

    private String bucketName;
    private TransferManager transferManager;


    private DownloadMonitor downloadMonitor = new DownloadMonitor();

    public S3FileDownloader(final Context context,
                            final String bucketName,
                            final String cognitoPoolId) {

        this.context = context;
        this.bucketName = bucketName;
        // The identity client itself uses anonymous credentials, so the pool id is all that is
        // needed to obtain the credentials that TransferManager signs S3 requests with.
        AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials());
        identityClient.setEndpoint(System.getProperty("hh.cognito.url", "https://cognito-identity.us-east-1.amazonaws.com"));
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context, null, cognitoPoolId, null, null, identityClient, null);
        transferManager = new TransferManager(credentialsProvider);
        transferManager.getAmazonS3Client().setEndpoint(System.getProperty("hh.s3.url", "https://s3.amazonaws.com"));
        downloadMonitor = new DownloadMonitor();
    }

    @Override
    public void registerFileDownloadListener(FileDownloadListener fileDownloadListener) {
        this.fileDownloadListener = fileDownloadListener;
    }

    @Override
    public void downloadFile(File fileToDownload) {
        // With no network, the error is reported at once and the file is not queued, so it is
        // never fetched unless passed again.
        if (!NetworkUtil.isConnectedToNetwork(context)) {
            onDownloadError(ErrorCode.CONNECTION_ERROR);
            return;
        }

        // Calling while a download is active only queues the file for the current run.
        filesToDownload.add(fileToDownload);
        startDownload();
    }

    /**
     * Adds the whole list in order before a single startDownload call, so a batch produces one
     * start event. An empty list with no run active sends start and then finish immediately.
     */
    public void downloadFiles(List<File> filesToDownload) {
        if (!NetworkUtil.isConnectedToNetwork(context)) {
            onDownloadError(ErrorCode.CONNECTION_ERROR);
            return;
        }

        this.filesToDownload.addAll(filesToDownload);
        startDownload();
    }

    //=============================================================================================
    // Execution state
    //=============================================================================================

    private void startDownload() {
        // The start event is sent once for each run; calls during a run only add to the queue.
        if (isDownloading) {
            return;
        }
        // Set before onDownloadStart so that a listener calling downloadFile from inside that
        // callback only enqueues, rather than starting a second run.
        isDownloading = true;
        onDownloadStart();
        downloadNextFile();
    }

    //=============================================================================================
    // Interface
    //=============================================================================================

    private void onDownloadStart() {
        if (fileDownloadListener != null) {
            fileDownloadListener.onDownloadStart();
        }
    }

    private void onDownloadFinish() {
        if (fileDownloadListener != null) {
            fileDownloadListener.onDownloadFinish();
        }
    }

    private void onDownloadProgress(String filename, double progress) {
        if (fileDownloadListener != null) {
            fileDownloadListener.onDownloadProgress(filename, progress);
        }
    }


    private void onDownloadError(ErrorCode errorCode) {
        if (fileDownloadListener != null) {
            fileDownloadListener.onDownloadError(errorCode);
        }
    }

    //=============================================================================================
    // Util
    //=============================================================================================

    private String getDefaultFileNamePrefix() {
        Date date = new Date();
        return DateTimeFormatterUtil.formattedDateTime(date);
    }

    //=============================================================================================
    // Download
    //=============================================================================================

    private void downloadNextFile() {
        // Clearing the flag before notifying lets a listener start a new run from inside
        // onDownloadFinish.
        if (filesToDownload.isEmpty()){
            isDownloading = false;
            onDownloadFinish();
        }else {
            download(filesToDownload.poll());
        }
    }

    private boolean download(File fileToDownload) {
        // Reached only when the queue held a null entry, since emptiness was checked first; the
        // run then ends with neither a finish nor an error event.
        if (fileToDownload == null) {
            isDownloading = false;
            return false;
        }

        String filename = fileToDownload.getName();
        // The key is the bare file name, so two local files with the same name in different
        // folders fetch the same object.
        Download download = transferManager.download(bucketName, filename, fileToDownload);

        monitorProgress(download, fileToDownload);

        return true;
    }

    //=============================================================================================
    // Download Listener
    //=============================================================================================

    private void monitorProgress(Download download, final File fileToDownload) {
        downloadMonitor.monitorProgress(download, new DownloadMonitor.DownloadListener() {
            @Override
            public void downloadFinish() {
                // Chains the next transfer from the completion callback, so files are fetched one
                // at a time in queue order.
                downloadNextFile();
            }

            @Override
            public void downloadFailed() {
                // Like a timeout, a failure ends the run and leaves the remaining files queued.
                isDownloading = false;
                onDownloadError(ErrorCode.UNKNOWN);
            }

            @Override
            public void downloadProgress(double percentTransferred) {
                // The percentage covers the current file only, not the whole queue.
                onDownloadProgress(fileToDownload.getName(), percentTransferred);
            }

            @Override
            public void downloadTimeout() {
                isDownloading = false;
                onDownloadError(ErrorCode.TIMEOUT);
            }
        });
    }
}
