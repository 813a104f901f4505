#!/usr/bin/env python3
"""Stand-in server for the outside services the app calls, answering from files in a data folder.

Usage: python3 stubs/server.py PORT DATA_DIR

- GET /api/v1.0/bai_doc/fetch?bai_doc_date=yyyy-MM-dd  (the readings API)
  DATA_DIR/readings.json is a JSON array of readings (_id, ngay_phung_vu, ngay_le, ngay_le_content,
  suy_niem, today_date); the answer holds those dated on or before bai_doc_date, newest first, at
  most seven. 400 when the date is missing or malformed.
- GET /youtube/v3/playlistItems?playlistId=..&maxResults=.., /youtube/v3/videos?id=a,b,..,
  /youtube/v3/channels?id=..  (the YouTube Data API v3)
  DATA_DIR/youtube.json holds {"playlists": {id: {channelId, videoIds}}, "videos": {videoId: {title,
  thumbnail, publishedAt, duration, viewCount, likeCount}}, "channels": {id: {title, thumbnail}}}.
- Any other GET path is a file under DATA_DIR (the sample RSS feeds, the sample database).
"""
import datetime
import json
import os
import sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

DATA_DIR = '.'


def load(name):
    with open(os.path.join(DATA_DIR, name), encoding='utf-8') as f:
        return json.load(f)


def readings(query):
    date = query.get('bai_doc_date', [''])[0]
    try:
        datetime.datetime.strptime(date, '%Y-%m-%d')
    except ValueError:
        return 400, {'error': 'bai_doc_date must be yyyy-MM-dd'}
    found = [r for r in load('readings.json') if r['today_date'] <= date]
    found.sort(key=lambda r: r['today_date'], reverse=True)
    return 200, found[:7]


def playlist_items(query):
    data = load('youtube.json')
    playlist = data['playlists'].get(query.get('playlistId', [''])[0])
    if playlist is None:
        return 404, {'error': {'code': 404, 'message': 'playlistNotFound'}}
    channel_title = data['channels'][playlist['channelId']]['title']
    items = []
    for video_id in playlist['videoIds'][:int(query.get('maxResults', ['5'])[0])]:
        video = data['videos'][video_id]
        items.append({'snippet': {'title': video['title'], 'publishedAt': video['publishedAt'],
                                  'channelTitle': channel_title,
                                  'thumbnails': {'high': {'url': video['thumbnail']}},
                                  'resourceId': {'kind': 'youtube#video', 'videoId': video_id}}})
    return 200, {'items': items}


def by_ids(query, table, answer):
    """The items of the comma-separated ids asked for, in the order asked; unknown ids are left out."""
    rows = load('youtube.json')[table]
    ids = query.get('id', [''])[0].split(',')
    return 200, {'items': [answer(i, rows[i]) for i in ids if i in rows]}


def videos(query):
    return by_ids(query, 'videos', lambda video_id, video: {
        'id': video_id, 'contentDetails': {'duration': video['duration']},
        'statistics': {'viewCount': video['viewCount'], 'likeCount': video['likeCount']}})


def channels(query):
    return by_ids(query, 'channels', lambda channel_id, channel: {
        'id': channel_id, 'snippet': {'title': channel['title'], 'thumbnails': {'default': {'url': channel['thumbnail']}}}})


ROUTES = {
    '/api/v1.0/bai_doc/fetch': readings,
    '/youtube/v3/playlistItems': playlist_items,
    '/youtube/v3/videos': videos,
    '/youtube/v3/channels': channels,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        route = ROUTES.get(url.path)
        if route is not None:
            status, answer = route(parse_qs(url.query))
            self.send(status, 'application/json; charset=utf-8', json.dumps(answer, ensure_ascii=False).encode('utf-8'))
            return
        path = os.path.realpath(os.path.join(DATA_DIR, url.path.lstrip('/')))
        if not path.startswith(os.path.realpath(DATA_DIR)) or not os.path.isfile(path):
            self.send(404, 'text/plain', b'not found')
            return
        kind = 'application/rss+xml; charset=utf-8' if path.endswith('.xml') else 'application/octet-stream'
        with open(path, 'rb') as f:
            self.send(200, 'application/json; charset=utf-8' if path.endswith('.json') else kind, f.read())

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    port, DATA_DIR = int(sys.argv[1]), sys.argv[2]
    HTTPServer(('127.0.0.1', port), Handler).serve_forever()
