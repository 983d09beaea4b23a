// Stand-in for the video server that MovieList talks to (not the real service): a small working
// replacement on this machine. Usage: node stubs/server.js PORT (listens on 127.0.0.1).
// Its videos come from videos.json beside it, with {host} replaced by its own address; plays are
// kept in memory; the licence key endpoints always refuse. Every answer is computed per request.
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 8090);
const host = `http://127.0.0.1:${port}`;
const videos = JSON.parse(fs.readFileSync(path.join(__dirname, 'videos.json'), 'utf8').replaceAll('{host}', host));
const poster = fs.readFileSync(path.join(__dirname, 'poster.png'));
const CATEGORIES = {movie: '电影', mei: '美剧', han: '韩剧', ri: '日剧', man: '动漫'};
const plays = {}; // user_id -> vod_ids, newest first

const byId = id => videos.find(v => String(v.vod_id) === String(id));
const ofType = type => videos.filter(v => v.type_id === type);
const newest = count => [...videos].sort((a, b) => b.vod_id - a.vod_id).slice(0, count);

function answer(url, body) {
  const q = url.searchParams;
  const size = Number(q.get('size')) || 24;
  switch (url.pathname) {
    case '/api/v1/video/index': {
      const index = {news: newest(6), slide: newest(3)};
      for (const [key, type] of Object.entries(CATEGORIES)) index[key] = ofType(type);
      return index;
    }
    case '/api/v1/video/id': {
      const video = byId(q.get('ID'));
      return {like: video ? ofType(video.type_id).filter(v => v !== video) : []};
    }
    case '/api/v1/video/list': {
      const page = Math.max(Number(q.get('page')) || 1, 1);
      return {data: ofType(q.get('category')).slice((page - 1) * size, page * size)};
    }
    case '/api/v1/video/search':
      return {data: videos.filter(v => v.vod_name.includes(q.get('q') || '')).slice(0, size)};
    case '/v1/api/player/create': {
      let play = null;
      try { play = JSON.parse(body); } catch (e) { /* not JSON */ }
      if (!play || !play.user_id || !byId(play.vod_id)) return {code: 400, msg: '播放记录无效'};
      const list = (plays[play.user_id] || []).filter(id => id !== String(play.vod_id));
      plays[play.user_id] = [String(play.vod_id), ...list];
      return {code: 200, msg: '已记录'};
    }
    case '/v1/api/player/list':
      return {data: (plays[q.get('UID')] || []).map(byId)};
    case '/v1/api/key/create':
    case '/v1/api/key/detect':
      return {code: 403, msg: '密匙无效'};
  }
  return null;
}

http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', chunk => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, host);
    if (url.pathname === '/poster.png') {
      res.writeHead(200, {'Content-Type': 'image/png'});
      return res.end(poster);
    }
    const json = answer(url, body);
    res.writeHead(json ? 200 : 404, {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify(json || {code: 404, msg: '没有这个接口'}));
  });
}).listen(port, '127.0.0.1', () => console.log(`video server stand-in on ${host}`));
