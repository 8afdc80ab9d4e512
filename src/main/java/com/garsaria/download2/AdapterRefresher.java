/*
 * Runnable that notifies the owner's outer adapter that its data set changed.
 */
package com.garsaria.download2;

class AdapterRefresher implements Runnable {
  final DownloadHolder owner;

  AdapterRefresher(DownloadHolder downloadholder) {
    this.owner = downloadholder;
  }

  @Override
  public void run() {
    this.owner.outer.adapter.notifyDataSetChanged();
  }
}
