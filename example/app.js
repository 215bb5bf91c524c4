const url = 'http://localhost:3000/'

console.log(`Server running at ${url}`)
setInterval(() => {}, 1000)
